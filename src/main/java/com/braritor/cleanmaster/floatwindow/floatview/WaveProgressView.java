/*
 * Draws a round memory gauge. The circle's colour blends from green to red as memory use goes from
 * 50% to 75%, and a translucent wave moves across it at a height set by the free share.
 * updateLevel reads memory use, sets the colours and level, and zeroes height so that the next
 * onDraw rebuilds the paints and wave shape. The first onDraw also starts animateWave, which
 * shifts the wave every 20ms. setSize must be called before layout, since onMeasure reports that
 * size both ways.
 */
package com.braritor.cleanmaster.floatwindow.floatview;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.braritor.cleanmaster.common.ActivityStackManager;

/**
 * 带动画的水波进度
 */
public class WaveProgressView extends AppCompatTextView {

    /**
     * The free share of memory. waveY is height times this value, so the area below the wave
     * matches the used share: 30% used puts the wave at 0.7 of the height.
     */
    private float levelRatio = 0.5f;

    private Paint circlePaint, wavePaint, fillPaint;
    private int height, width;
    private int waveOffset, waveY;

    /**
     * Set by updateLevel from the memory ratio and applied to the circle and fill paints on the
     * next rebuild.
     */
    private int fillColor = 0xff24d975;

    private int waveColor = 0xff00ff71;
    private int colorNormal = 0xff24d975;
    private int colorAlert = 0xffff4040;
    private int colorTranslucent = 0x5AFFFFFF;
    /**
     * Zero until setSize is called, so onMeasure makes the view 0 by 0 until then.
     */
    private int size;
    private int[] waveWidths;
    private int[] waveAmplitudes;
    /**
     * Pixels moved per frame, width / 50 truncated. For example, a width of 96 gives 1.
     */
    private int waveStep;
    private int waveLength;

    public WaveProgressView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(12);

        updateLevel(true);
    }


    /**
     * Reschedules itself every 20ms through the view, so a detached view holds the next step until
     * it is attached again. It shifts the wave left by waveStep and restarts it after it has
     * travelled waveLength + width.
     */
    private void animateWave() {

        waveOffset -= waveStep;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateWave();
            }
        }, 20);
        invalidate();

        if (-waveOffset >= 0 * 1.2f + (waveLength + width)) {
            waveOffset = 0;
        }
    }

    /**
     * Below 50% use the colour is pure green, at 75% or more it is pure red, and in between it
     * blends. For example, 60% use gives p = 0.4 and the text "60%".
     */
    public void updateLevel(boolean animate) {
        final float usageRatio = ActivityStackManager.getMemoryUsageRatio(getContext());
        levelRatio = 1f - usageRatio;
        waveColor = colorTranslucent;
        ArgbEvaluator evaluator = new ArgbEvaluator();
        float p;
        if (usageRatio <= 0.5f) {
            p = 0f;
        } else {
            if (usageRatio >= 0.75f) {
                p = 1f;
            } else {
                p = (usageRatio - 0.5f) / 0.25f;
            }
        }
        fillColor = ((Integer) evaluator.evaluate(p, colorNormal, colorAlert)).intValue();
        // A zero height makes onDraw recompute the geometry and paints, so the new colours and
        // level take effect.
        height = 0;
        invalidate();
        if (animate)
            setText((int) (usageRatio * 100) + "%");
        else
            setText("");
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Runs on the first draw and after each updateLevel or size change. The animation loop
        // starts only while width is still 0, so a rebuild does not start a second loop.
        if (height == 0) {
            if (width == 0) {
                animateWave();
            }
            height = getHeight();
            width = getWidth();
            waveOffset = 0;
            waveY = (int) (height * levelRatio);

            circlePaint = new Paint();
            circlePaint.setAntiAlias(true);
            circlePaint.setColor(fillColor);
            circlePaint.setStyle(Paint.Style.FILL);


            wavePaint = new Paint();
            wavePaint.setAntiAlias(true);
            wavePaint.setColor(waveColor);
            wavePaint.setStyle(Paint.Style.FILL);

            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(fillColor);
            fillPaint.setStyle(Paint.Style.FILL);

            int strokeWidth = 0;
            circlePaint.setStrokeWidth(strokeWidth);

            waveLength = 0;

            // The amplitude shrinks as the level nears either edge. A level of 0.5 gives ratio 1,
            // and 0.9 gives 0.2. At a height of 96, the first amplitude is 96 * 0.15 * 1, which
            // truncates to 14.
            float ratio = levelRatio > 0.5f ? 1f - levelRatio : levelRatio;
            ratio *= 2;
            float[] waveWidthRatios = new float[]{0.35f, 0.2f, 0.45f, 0.6f};
            float[] waveAmplitudeRatios = new float[]{0.15f, -0.12f, 0.2f, -0.25f};
            waveWidths = new int[4];
            waveAmplitudes = new int[4];

            for (int i = 0; i < 4; ++i) {
                waveWidths[i] = (int) (width * waveWidthRatios[i]);
                waveAmplitudes[i] = (int) (height * waveAmplitudeRatios[i] * ratio);
                waveLength += waveWidths[i];
            }
            // Adds the first two widths again to match the two extra segments drawn after the
            // loop. Each rQuadTo advances twice its segment width.
            waveLength += waveWidths[0];
            waveLength += waveWidths[1];
            waveStep = width / 50;
        }


        final Path clip = new Path();
        // The clip radius is width / 2, which fills the view because onMeasure makes it square.
        clip.addCircle(width / 2, height / 2, width / 2, Path.Direction.CW);
        canvas.clipPath(clip);

        float cy = width / 2f;
        final float strikeWidth = 0 / 2f;
        // 外框与圆弧组成的填充路径
        final Path fillPath = new Path();
        fillPath.moveTo(0, cy);
        fillPath.lineTo(0, 0);
        fillPath.lineTo(width, 0);
        fillPath.lineTo(width, height);
        fillPath.lineTo(0, height);
        fillPath.lineTo(0, cy);
        fillPath.arcTo(new RectF(strikeWidth, strikeWidth, width - strikeWidth, height - strikeWidth), 180, -359, true);
        fillPath.close();


        // Drawing order: circle, wave, then fillPath, all inside the circular clip.
        canvas.drawCircle(width / 2, height / 2, width / 2, circlePaint);

        Path wave = new Path();
        wave.moveTo(waveOffset, waveY);
        for (int i = 0; i < waveWidths.length; ++i)
            wave.rQuadTo(waveWidths[i], waveAmplitudes[i], waveWidths[i] << 1, 0);

        wave.rQuadTo(waveWidths[0], waveAmplitudes[0], waveWidths[0] << 1, 0);
        wave.rQuadTo(waveWidths[1], waveAmplitudes[1], waveWidths[1] << 1, 0);

        wave.lineTo(width, height);
        wave.lineTo(0, height);
        wave.lineTo(waveOffset, waveY);
        wave.close();

        canvas.drawPath(wave, wavePaint);

        canvas.drawPath(fillPath, fillPaint);

        // Called last so that the percentage text is drawn over the wave.
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A new size invalidates every derived dimension, so the next onDraw rebuilds them.
        height = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs entirely.
        setMeasuredDimension(size, size);
    }

}
