/*
 * Runnable that the engine posts through CommonUtils.postDelayed for each system-junk item found.
 * It forwards that item to the report callback's onItemProgress.
 */
package com.braritor.cleanmaster.ui.junk.sys.engine;

import com.braritor.cleanmaster.ui.junk.sys.model.JunkItem;

class ItemCallbackTask implements Runnable {

    final JunkItem item;
    final ScanCallbackBridge bridge;

    ItemCallbackTask(ScanCallbackBridge bridge, JunkItem junkItem) {
        this.bridge = bridge;
        this.item = junkItem;
    }

    public void run() {
        bridge.callback.onItemProgress(this.item);
    }
}
