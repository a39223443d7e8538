package com.braritor.cleanmaster.ui.junk.sys.callback;

import com.braritor.cleanmaster.ui.junk.sys.model.JunkItem;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkResultSet;

/**
 * Scan report for the UI. Group indices are 0 for cache, 1 for APKs, 2 for temp files and 3 for
 * logs.
 */
public interface JunkReportCallback {


    void onGroupSizeReady(int groupIndex, String sizeText);

    void onGroupStarted(int groupIndex);

    void onReportDone();


    void onSizeTextChanged(String sizeText);


    void onResultReady(JunkResultSet junkResultSet);

    void onItemProgress(JunkItem junkItem);

    void onItemDone(JunkItem junkItem);

}
