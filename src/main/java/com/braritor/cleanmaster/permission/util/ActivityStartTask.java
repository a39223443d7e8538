package com.braritor.cleanmaster.permission.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Wraps one startActivityForResult call as a Runnable so it can be posted and run later; the
 * activity, intent and request code are fixed when it is built.
 */
final class ActivityStartTask implements Runnable {
    final Activity activity;
    final Intent intent;
    final int requestCode;

    ActivityStartTask(Activity activity, Intent intent, int requestCode) {
        this.activity = activity;
        this.intent = intent;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {
        activity.startActivityForResult(intent, requestCode);
    }
}
