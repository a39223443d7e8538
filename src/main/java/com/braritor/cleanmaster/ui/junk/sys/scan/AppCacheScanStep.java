/*
 * Emits app cache entries to the scan callback one per run, re-posting itself on the owner task's
 * handler every 70 ms and updating the owner's shared counter, item list and total. When the
 * counter reaches the sampled-set size or the task is cancelled, it clears the prompt flag and
 * sends one group holding the collected items.
 */
package com.braritor.cleanmaster.ui.junk.sys.scan;

import com.braritor.cleanmaster.CleanMasterApp;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.model.CleanItem;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkItem;

import java.util.ArrayList;
import java.util.HashSet;

class AppCacheScanStep implements Runnable {
    final HashSet sampledIndices;
    final AppCacheScanTask owner;
    final ArrayList appInfos;

    AppCacheScanStep(AppCacheScanTask owner, HashSet sampledIndices, ArrayList appInfos) {
        this.owner = owner;
        this.sampledIndices = sampledIndices;
        this.appInfos = appInfos;
    }

    public void run() {
        // Only the set's size is used: entries are read from appInfos in list order, so 12
        // distinct samples report the first 12 apps.
        if (owner.scannedCount < this.sampledIndices.size() && !owner.isCancelled()) {
            CleanItem appInfo = (CleanItem) this.appInfos.get(owner.scannedCount);
            JunkItem item = new JunkItem();
            item.setPackageName(appInfo.getSummary());
            item.setLabel(appInfo.getTitle());
            item.setPath("");
            // Integer division by 15, e.g. 30000 bytes gives 2000; apps under 15 bytes give 0 and
            // are still reported but kept out of the group.
            item.setSize(appInfo.getSize() / 15L);
            if (item.getSize() > 0L) {
                owner.scannedItems.add(item);
                owner.totalSize += item.getSize();
            }

            owner.callback.onItemFound(item);
            owner.scannedCount = owner.scannedCount + 1;
            owner.handler.postDelayed(this, 70L);
        } else {
            AppCacheScanTask.promptPending = false;
            JunkItem group = new JunkItem();
            group.setLabel(CleanMasterApp.getInstance().getString(R.string.category_app_cache));
            group.setSize(owner.totalSize);
            group.setSubItems(owner.scannedItems);
            group.setEnabled(true);
            ArrayList list = new ArrayList();
            list.add(group);
            owner.callback.onScanComplete(list);
        }

    }
}
