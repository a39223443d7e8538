/*
 * Starts a paced app cache scan: doInBackground loads installed app info, draws random indices and
 * posts an AppCacheScanStep, which runs on this task's handler and writes back into its
 * package-private fields. A timer started in onPreExecute calls onScanFinished after 30 seconds
 * unless a finished step has cleared promptPending.
 */
package com.braritor.cleanmaster.ui.junk.sys.scan;

import android.os.Handler;

import com.braritor.cleanmaster.CleanMasterApp;
import com.braritor.cleanmaster.base.BaseAsyncTask;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.manager.AppInfoLoader;
import com.braritor.cleanmaster.model.CleanItem;
import com.braritor.cleanmaster.ui.junk.sys.callback.JunkGroupCallback;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

public class AppCacheScanTask extends BaseAsyncTask {

    /**
     * Static, so once a scan clears it the 30-second prompt is also skipped for later tasks in the
     * same process unless something sets it again.
     */
    static boolean promptPending = true;
    Handler handler;
    JunkGroupCallback callback;
    long totalSize = 0L;
    ArrayList<JunkItem> scannedItems;
    int scannedCount = 0;
    private Runnable stepRunnable;

    public AppCacheScanTask(JunkGroupCallback callback) {
        super();
        // The no-argument Handler binds to the constructing thread's looper, so steps run there
        // rather than on the background thread.
        this.handler = new Handler();
        this.callback = callback;

    }

    @Override
    protected Object doInBackground(Object[] params) {
        this.callback.onScanReset();
        if (this.isCancelled()) {
            this.callback.onCancel();
        } else {
            this.scannedItems = new ArrayList<>();
            HashSet sampledIndices = new HashSet();
            ArrayList<CleanItem> appInfos = AppInfoLoader.getInstance(CleanMasterApp.getInstance())
                    .loadAppInfos();
            // With no apps nothing is posted, so neither onItemFound nor onScanComplete is called;
            // only the 30-second timer can still report.
            if (appInfos.size() != 0) {
                Random random = new Random();

                for (int i = 0; i < 15; ++i) {
                    sampledIndices.add(random.nextInt(appInfos.size()));
                }

                this.stepRunnable = new AppCacheScanStep(this, sampledIndices, appInfos);
                this.handler.postDelayed(this.stepRunnable, 70L);
            }

        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        CommonUtils.postDelayed(new Runnable() {
            public void run() {
                if (promptPending) {
                    callback.onScanFinished();
                }
            }
        }, 30L * 1000L);

    }

}
