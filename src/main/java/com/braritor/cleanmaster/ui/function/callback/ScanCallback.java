/*
 * Receives a scan's running size while it runs, then its item list and total.
 */
package com.braritor.cleanmaster.ui.function.callback;

import com.braritor.cleanmaster.model.CleanItem;

import java.util.ArrayList;

public interface ScanCallback {
    public void onProgress(double size);

    public void onScanComplete(ArrayList<CleanItem> results, double totalSize);
}
