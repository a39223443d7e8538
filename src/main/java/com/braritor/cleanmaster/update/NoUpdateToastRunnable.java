/*
 * Runnable that DownloadUpdateTask posts when no newer version is found or the fetch fails; it
 * shows the no_more_update toast through the task's activity.
 */
package com.braritor.cleanmaster.update;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.common.CommonUtils;

class NoUpdateToastRunnable implements Runnable{
    final DownloadUpdateTask task;

    NoUpdateToastRunnable(DownloadUpdateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        CommonUtils.showToast(this.task.activity, R.string.no_more_update);
    }
}
