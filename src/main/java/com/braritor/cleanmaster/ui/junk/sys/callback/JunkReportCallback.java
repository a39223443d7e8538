package com.braritor.cleanmaster.ui.junk.sys.callback;

import com.braritor.cleanmaster.ui.junk.sys.model.JunkItem;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkResultSet;

/**
 * Scan report for the UI. Group indices are 0 for cache, 1 for residue, 2 for obsolete and 3 for
 * logs.
 */
public interface JunkReportCallback {


    void onGroupSizeReady(int i, String s);

    void onGroupStarted(int i);

    void onReportDone();


    void onSizeTextChanged(String string);


    void onResultReady(JunkResultSet junkResultSet);

    void onItemProgress(JunkItem junkItem);

    void onItemDone(JunkItem junkItem);

}
