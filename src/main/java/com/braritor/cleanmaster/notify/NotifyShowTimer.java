package com.braritor.cleanmaster.notify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.manager.CleanNotificationManager;

/**
 * Decides when the resident notification should show a typed view again: one interval after the
 * last one shown (pref notify_show_time). scheduleNotify shows the next one when it is due.
 */
public class NotifyShowTimer {
    private static final long INTERVAL = 60 * 60 * 1000L;
    private static NotifyShowTimer instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable showTask = new Runnable() {
        @Override
        public void run() {
            CleanNotificationManager.getInstance(context).randomizeAndShow();
        }
    };

    private NotifyShowTimer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized NotifyShowTimer getInstance(Context context) {
        if (instance == null) {
            instance = new NotifyShowTimer(context);
        }
        return instance;
    }

    public boolean isTimeToNotify() {
        return System.currentTimeMillis() - CommonUtils.getLong("notify_show_time") >= INTERVAL;
    }

    /**
     * Replaces any pending show with one a full interval from now.
     */
    public void scheduleNotify() {
        handler.removeCallbacks(showTask);
        handler.postDelayed(showTask, INTERVAL);
    }
}
