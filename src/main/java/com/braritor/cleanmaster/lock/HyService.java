/*
 * Work service that, while running, listens for screen-off broadcasts and opens the activity
 * NewsRouter selects. startWork registers the receiver and sets running. stopWork unregisters only
 * when running, so repeated stops and releaseResources are harmless. isEnabled always reports
 * true, and the binder is a Messenger whose handler does nothing with messages.
 */
package com.braritor.cleanmaster.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;

import androidx.annotation.NonNull;

import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.daemon.work.AbsWorkService;

public class HyService extends AbsWorkService {
    private boolean running;

    /**
     * While the work runs, each screen-off opens the lock-screen feed that NewsRouter picks, unless
     * the lock-screen setting is off.
     */
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CommonUtils.getBooleanWithDefault("KEY_LOCK_SCREEN", true)) {
                Intent feed = new Intent(context, NewsRouter.getInstance().getTargetActivity());
                // Needed because the receiver starts an activity from a non-activity context.
                feed.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(feed);
            }
        }
    };

    @Override
    public Boolean isRunning() {
        return running;
    }

    @Override
    public Boolean isEnabled() {
        return Boolean.TRUE;
    }

    @NonNull
    @Override
    public IBinder createBinder(Intent intent, Void v) {
        // Handler() binds to the calling thread's looper and has no handleMessage, so messages
        // sent through this binder are ignored.
        return new Messenger(new Handler()).getBinder();
    }

    @Override
    public void releaseResources() {
        stopWork();
    }

    @Override
    public void startWork() {
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        running = true;
    }

    @Override
    public void stopWork() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so the
        // flag guards the call.
        if (running) {
            unregisterReceiver(screenOffReceiver);
        }
        running = false;
    }
}
