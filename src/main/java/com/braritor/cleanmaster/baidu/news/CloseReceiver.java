package com.braritor.cleanmaster.baidu.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Back is ignored on the feed, so the home key (system dialogs closed for "homekey") finishes it.
 */
class CloseReceiver extends BroadcastReceiver {

    final NewsActivity activity;

    CloseReceiver(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("homekey".equals(intent.getStringExtra("reason")) && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
