/*
 * Process-wide singleton that lets only one DownloadUpdateTask run at a time: checkUpdate ignores
 * calls while a task is held, and the task calls reset from onPostExecute to allow the next check.
 */
package com.braritor.cleanmaster.update;

import android.app.Activity;

import com.braritor.cleanmaster.common.ThreadPoolHolder;

public class UpdateManager {

    private static UpdateManager instance;
    private DownloadUpdateTask task;

    private UpdateManager() {
    }

    /**
     * Creates the instance lazily; the second check inside the lock stops two racing threads from
     * both creating one.
     */
    public static UpdateManager getInstance() {
        if (null == instance) {
            synchronized (UpdateManager.class) {
                if (null == instance) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    /**
     * print becomes the task's showNoUpdateLog flag, which controls the failure and no-update
     * toasts.
     */
    public void checkUpdate(Activity activity, boolean print) {
        if (null != task) {
            return;
        }
        task = new DownloadUpdateTask(activity, print);
        task.executeOnExecutor(ThreadPoolHolder.EXECUTOR);
    }

    void reset() {
        task = null;
    }
}
