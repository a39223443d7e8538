package com.braritor.cleanmaster.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Clips the drawn image to a rounded rectangle. The corner radii stay null until setCornerRadius
 * is called.
 */
public class RoundImageView extends AppCompatImageView {
    private float[] corners;

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public static int dpToPx(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Uses the system display density and rounds to the nearest pixel, e.g. 8 dp at density
        // 2.75 gives 22.
        return (int) (dp * density + 0.5F);
    }

    public void setCornerRadius(int radius) {
        // The eight values are x/y radius pairs for the four corners, all equal here.
        float[] radii = new float[8];
        radii[0] = dpToPx(radius);
        radii[1] = dpToPx(radius);
        radii[2] = dpToPx(radius);
        radii[3] = dpToPx(radius);
        radii[4] = dpToPx(radius);
        radii[5] = dpToPx(radius);
        radii[6] = dpToPx(radius);
        radii[7] = dpToPx(radius);
        this.corners = radii;
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int width = getWidth();
        int height = getHeight();
        path.addRoundRect(new RectF(0.0F, 0.0F, width, height), this.corners, Path.Direction.CW);
        // The clip must be set before super.onDraw so the image is drawn inside the rounded path.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
