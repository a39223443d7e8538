/*
 * Performs one scan step per run and reposts itself every 50 ms until the owner's index reaches
 * the selected set's size. Items are taken from the list in order starting at position 0; the
 * selected set contributes only its size.
 */
package com.braritor.cleanmaster.ui.function.task;

import com.braritor.cleanmaster.model.CleanItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;

class ProgressTicker implements Runnable {
    final HashSet selected;
    final ArrayList results;
    final ArrayList items;
    final JunkScanTask owner;

    ProgressTicker(JunkScanTask owner, HashSet selected, ArrayList results, ArrayList items) {
        this.owner = owner;
        this.selected = selected;
        this.results = results;
        this.items = items;
    }

    @Override
    public void run() {

        if (owner.index < selected.size()) {
            results.add(items.get(owner.index));
            // results grows in step with index, so results.get(index) is the item just added.
            owner.totalBytes = owner.totalBytes +
                    ((CleanItem) results
                            .get(owner.index)).getSize();
            owner.totalMb = new BigDecimal(owner.totalBytes / 1024.0 /
                    1024.0)
                    .setScale(2,
                            BigDecimal.ROUND_HALF_UP).doubleValue();

            owner.callback.onProgress(owner.totalMb);

            owner.index++;

            // For example, a set of 5 means 5 reposted steps, with completion reported on the
            // sixth run.
            owner.handler.postDelayed(this,50);
        } else {
            // Passes the raw byte total, not the rounded MB value given to onProgress.
            owner.callback.onScanComplete(results, owner.totalBytes);
        }
    }
}
