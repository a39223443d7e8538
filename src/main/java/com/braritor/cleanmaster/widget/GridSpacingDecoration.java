package com.braritor.cleanmaster.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Outer edges get the full spacing and inner edges half. Adjacent items then add up to one
 * spacing, e.g. 20 | 10+10 | 20.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view,
                               @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Requires a GridLayoutManager; any other manager throws ClassCastException.
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        Objects.requireNonNull(layoutManager);
        layoutManager.setItemPrefetchEnabled(true);

        int itemCount = state.getItemCount();
        int spanCount = layoutManager.getSpanCount();
        int position = parent.getChildAdapterPosition(view);
        int i = spacing;
        int spacingLR = i / 2;
        if (position / spanCount == 0) {
            // Column 0 gets the full left inset, the last column the full right inset, and every
            // column between half on both sides.
            i = position % spanCount;
            if (i == 0) {
                outRect.set(spacing, spacing, spacingLR, 0);
            } else if (i < spanCount - 1) {
                outRect.set(spacingLR, spacing, spacingLR, 0);
            } else {
                outRect.set(spacingLR, spacing, spacing, 0);
            }
        } else if (position / spanCount == (itemCount - 1) / spanCount) {
            i = position % spanCount;
            if (i == 0) {
                outRect.set(spacing, spacing, spacingLR, spacing);
            } else if (i < spanCount - 1) {
                outRect.set(spacingLR, spacing, spacingLR, spacing);
            } else {
                outRect.set(spacingLR, spacing, spacing, spacing);
            }
        } else {
            i = position % spanCount;
            if (i == 0) {
                outRect.set(spacing, spacing, spacingLR, 0);
            } else if (i < spanCount - 1) {
                outRect.set(spacingLR, spacing, spacingLR, 0);
            } else {
                outRect.set(spacingLR, spacing, spacing, 0);
            }
        }
    }
}
