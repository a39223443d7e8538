/*
 * On each scroll step, while updateOnScroll is set, rebinds the pinned header only if the top
 * section has changed.
 */
package com.braritor.cleanmaster.ui.function.item;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class FloatLayoutScrollListener extends RecyclerView.OnScrollListener {

    final FloatLayout layout;

    FloatLayoutScrollListener(FloatLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (layout.updateOnScroll) {
            FloatLayout.updateStickyHeader(layout, false);
        }
    }
}
