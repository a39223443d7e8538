package sdk.core.lib.event;

import android.content.Context;
import android.content.Intent;

import com.braritor.cleanmaster.monitor.CMonitor;

/**
 * Reports a system event by opening its result screen, with the event type as the ad place.
 */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void report(Context context, int type, Object data) {
        Intent intent = new Intent(context, CMonitor.class);
        intent.putExtra("adplace", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
