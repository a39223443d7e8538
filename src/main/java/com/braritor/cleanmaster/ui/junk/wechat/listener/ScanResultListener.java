/*
 * Callback receiving scanned junk groups together with their combined size as a double.
 */
package com.braritor.cleanmaster.ui.junk.wechat.listener;

import com.braritor.cleanmaster.ui.junk.wechat.model.JunkGroupItem;

import java.util.ArrayList;

public interface ScanResultListener {
    void onSizeComputed(ArrayList<JunkGroupItem> items, double totalSize);
}
