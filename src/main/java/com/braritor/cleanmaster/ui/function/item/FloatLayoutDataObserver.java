/*
 * Turns each data change, range change, insert or remove notification into a forced pinned-header
 * update 100 ms later. The library's payload form of onItemRangeChanged forwards to the
 * two-argument form here.
 */
package com.braritor.cleanmaster.ui.function.item;

import androidx.recyclerview.widget.RecyclerView;

class FloatLayoutDataObserver extends RecyclerView.AdapterDataObserver {

    final FloatLayout layout;

    FloatLayoutDataObserver(FloatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onChanged() {
        FloatLayout.scheduleStickyUpdate(layout);
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        FloatLayout.scheduleStickyUpdate(layout);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        FloatLayout.scheduleStickyUpdate(layout);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        FloatLayout.scheduleStickyUpdate(layout);
    }

}
