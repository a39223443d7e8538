package com.braritor.cleanmaster.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.braritor.cleanmaster.R;

import app.launch.AppUtils;

/**
 * Draws a filled white triangle pointing up, 10 dp square.
 */
public class SharpView extends View {
    private Context context;

    private int height;

    private Paint paint;

    private Path path;

    private int width;

    public SharpView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
        this.context = context;
        this.height = AppUtils.dpToPxWithContext(this.context, 10.0F);
        this.width = this.height;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(ContextCompat.getColor(this.context, R.color.clean_color_white));
        this.paint.setStyle(Paint.Style.FILL);
        this.path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.path.reset();
        // The base runs along the bottom edge and the apex sits at top centre.
        this.path.moveTo(0.0F, this.height);
        this.path.lineTo(this.width, this.height);
        this.path.lineTo(this.width / 2.0F, 0.0F);
        this.path.close();
        canvas.drawPath(this.path, this.paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces whatever the parent measured, so layout params never change the 10 dp size.
        setMeasuredDimension(this.width, this.height);
    }
}
