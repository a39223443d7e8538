/*
 * Gives every grid cell a full spacing on top and splits the horizontal spacing so that edge
 * columns get a full gap at the outside and half a gap inside. Offsets are set only under a
 * GridLayoutManager; other layout managers keep what the superclass sets.
 */
package com.braritor.cleanmaster.ui.junk.wechat.util;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull @NotNull Rect outRect, @NonNull @NotNull View view,
                               @NonNull @NotNull RecyclerView parent, @NonNull @NotNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            int column = ((GridLayoutManager) layoutManager).getSpanCount();
            // Odd spacing loses a pixel here: spacing 15 gives 7 per side, so inner gaps total 14
            // against 15 at the edges.
            int halfSpacing = spacing / 2;
            // The column is the position modulo the span count, which assumes every item spans one
            // column; with a single column every item takes the first branch.
            int position = parent.getChildAdapterPosition(view);
            // With 3 columns and spacing 20, the columns get (20,20,10,0), (10,20,10,0) and
            // (10,20,20,0). Inner gaps add up to 10 + 10 = 20, matching the outer edges; with more
            // columns every middle one gets (10,20,10,0).
            int col = position % column;
            if (col == 0) {
                outRect.set(spacing, spacing, halfSpacing, 0);
            } else if (col < column - 1) {
                outRect.set(halfSpacing, spacing, halfSpacing, 0);
            } else {
                outRect.set(halfSpacing, spacing, spacing, 0);
            }
        }
    }
}
