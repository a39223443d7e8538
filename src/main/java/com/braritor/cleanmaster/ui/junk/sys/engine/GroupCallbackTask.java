/*
 * Runnable that the engine posts through CommonUtils.postDelayed for each app-cache item found
 * once sizesReady is set. It forwards that item to the report callback's onItemDone.
 */
package com.braritor.cleanmaster.ui.junk.sys.engine;

import com.braritor.cleanmaster.ui.junk.sys.model.JunkItem;

class GroupCallbackTask implements Runnable {

    final JunkItem item;
    final ScanCallbackBridge bridge;

    GroupCallbackTask(ScanCallbackBridge bridge, JunkItem junkItem) {
        this.bridge = bridge;
        this.item = junkItem;
    }

    @Override
    public void run() {
        (bridge.callback).onItemDone(item);
    }
}
