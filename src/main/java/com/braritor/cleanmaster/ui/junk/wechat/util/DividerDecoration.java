/*
 * Draws a line in the list color below every visible RecyclerView child except the last, painted
 * over the items after they draw. The inset is converted once from dp in the constructor. It pulls
 * both line ends in from the padded edges and also sets how far below the child's bottom margin
 * the line sits.
 */
package com.braritor.cleanmaster.ui.junk.wechat.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;

import app.launch.AppUtils;

import org.jetbrains.annotations.NotNull;

public class DividerDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    private Path path;
    private int inset;

    public DividerDecoration(Context context, int insetDp) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, R.color.line_color));
        paint.setStyle(Paint.Style.STROKE);
        path = new Path();
        inset = AppUtils.dpToPxWithContext(context, insetDp);
    }

    @Override
    public void onDrawOver(@NonNull @NotNull Canvas canvas, @NonNull @NotNull RecyclerView parent, @NonNull @NotNull RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // This local is the left end of the line, while the field still sets the right end and the
        // vertical offset; with inset 16 px, no padding and width 1080, the line runs from x 16 to
        // 1064.
        int inset = this.inset + parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight() - this.inset;
        int childCount = parent.getChildCount();
        for (int index = 0; index < childCount - 1; ++index) {
            View child = parent.getChildAt(index);
            RecyclerView.LayoutParams params =
                    (RecyclerView.LayoutParams) child.getLayoutParams();
            int height = child.getBottom() + params.bottomMargin + this.inset;
            path.reset();
            path.moveTo(inset, height);
            path.lineTo(right, height);
            canvas.drawPath(path, paint);
        }
    }
}
