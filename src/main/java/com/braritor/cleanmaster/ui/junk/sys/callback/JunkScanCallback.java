package com.braritor.cleanmaster.ui.junk.sys.callback;

import com.braritor.cleanmaster.ui.junk.sys.model.JunkItem;

import java.util.ArrayList;

/**
 * Reports from the system-junk scan. onScanComplete delivers the APK, log and temp-file lists,
 * in that order.
 */
public interface JunkScanCallback {
    void onCancel();

    void onItemFound(
        JunkItem junkItem);


    void onScanFinished();


    void onScanReset();

    void onScanComplete(ArrayList<JunkItem> apkGroups, ArrayList<JunkItem> logGroups, ArrayList<JunkItem> tempGroups);


}
