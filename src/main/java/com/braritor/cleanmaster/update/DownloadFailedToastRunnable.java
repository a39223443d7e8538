/*
 * Runnable that DownloadUpdateTask posts from its background thread; when run, it shows the
 * download_failed toast through the task's activity field.
 */
package com.braritor.cleanmaster.update;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.common.CommonUtils;

class DownloadFailedToastRunnable implements Runnable{
    final DownloadUpdateTask task;

    DownloadFailedToastRunnable(DownloadUpdateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        CommonUtils.showToast(this.task.activity, R.string.download_failed);
    }
}
