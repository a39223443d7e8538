package sdk.core.lib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns a package broadcast into its event type, 700002 for an added package and 700003 for a
 * removed one (0 for any other action), and hands both on.
 */
public abstract class ReceiverBase extends BroadcastReceiver {
    public static final int TYPE_INSTALL = 700002;
    public static final int TYPE_UNINSTALL = 700003;

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = 0;
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            type = TYPE_INSTALL;
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            type = TYPE_UNINSTALL;
        }
        onReceive(context, intent, type);
    }

    public abstract void onReceive(Context context, Intent intent, int type);
}
