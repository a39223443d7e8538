package com.braritor.cleanmaster.ui.junk.sys.callback;

import com.braritor.cleanmaster.ui.junk.sys.model.JunkItem;

import java.util.ArrayList;

/**
 * Reports from the system-junk scan. onScanComplete delivers the residue, log and obsolete lists,
 * in that order.
 */
public interface JunkScanCallback {
    void onCancel();

    void onItemFound(
        JunkItem junkItem);


    void onScanFinished();


    void onScanReset();

    void onScanComplete(ArrayList<JunkItem> arrayList, ArrayList<JunkItem> arrayList2, ArrayList<JunkItem> arrayList3);


}
