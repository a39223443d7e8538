/*
 * Callbacks from the app-cache scan. The engine adds each onItemFound size to its total and keeps
 * the onScanComplete list as the cache group.
 */
package com.braritor.cleanmaster.ui.junk.sys.callback;

import com.braritor.cleanmaster.ui.junk.sys.model.JunkItem;

import java.util.ArrayList;

public interface JunkGroupCallback {
    void onScanFinished();

    void onItemFound(JunkItem junkItem);


    void onScanReset();

    void onScanComplete(ArrayList<JunkItem> cacheGroups);

    void onCancel();


}
