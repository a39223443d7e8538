/*
 * Builds a fake scan from installed-app items. It picks up to twenty random indices, then hands
 * the work to a ProgressTicker that steps every 50 ms. The ticker reads and writes this task's
 * index, byte and MB totals, and its handler, so those fields are its shared progress state.
 */
package com.braritor.cleanmaster.ui.function.task;

import android.os.Handler;

import com.braritor.cleanmaster.CleanMasterApp;
import com.braritor.cleanmaster.base.BaseAsyncTask;
import com.braritor.cleanmaster.manager.AppInfoLoader;
import com.braritor.cleanmaster.model.CleanItem;
import com.braritor.cleanmaster.ui.function.callback.ScanCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

public class JunkScanTask extends BaseAsyncTask {
    ScanCallback callback;
    int index = 0;
    /**
     * Created with the Looper of the thread that constructs the task, so ticker steps run on that
     * thread, not in the background.
     */
    Handler handler = new Handler();
    long totalBytes = 0;
    double totalMb = 0;

    public JunkScanTask(ScanCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        final ArrayList results = new ArrayList<>();
        final HashSet selected = new HashSet();
        final ArrayList<CleanItem> items = AppInfoLoader.getInstance(CleanMasterApp.getInstance()).loadAppInfos();

        // With no items, no ticker is scheduled and the callback is never called.
        if (items.size() == 0) {
            return null;
        } else {
            final Random random = new Random();
            // Duplicates collapse in the set, so it holds between 1 and 20 indices, e.g. a list of
            // 3 items gives at most 3.
            for (int i = 0; i < 20; i++) {
                selected.add(random.nextInt(items.size()));
            }

            final ProgressTicker progressTicker = new ProgressTicker(this, selected, results, items);
            handler.postDelayed(progressTicker,50);

        }
        return null;
    }





}
