package com.braritor.cleanmaster.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.braritor.cleanmaster.AttrIds;

import app.launch.AppUtils;

/**
 * Slide-to-unlock hint: three chevrons plus optional text, with a gradient swept across them.
 */
public class SlideUnlockHintView extends View {
    private static final float[] GRADIENT_POSITIONS = {0.0F, 0.3F, 1.0F};
    /**
     * Pairs with GRADIENT_POSITIONS; both arrays must keep the same length.
     */
    private static final int[] GRADIENT_COLORS = new int[]{-436207616, 805306368, 805306368};
    /**
     * These static sizes are recomputed by every constructor and shared by all instances.
     */
    private static int arrowOffset;
    private static int chevronHeight;
    private static int chevronSpacing;
    private static int textPadding;
    private static int defaultTextSize;
    private static int strokeWidth;
    Shader shader;
    // 核心变量
    boolean isRunning;
    HintHandler hintHandler;
    private Context context;
    private ValueAnimator animator;
    private Path[] chevrons;
    private Matrix matrix;
    private Paint paint;

    private Rect textBounds;
    private Paint.FontMetrics fontMetrics;

    private String text;

    private int measuredHeight;
    private int measuredWidth;

    private int textOffset;
    private int textX = 0;
    private int textY = 0;

    public SlideUnlockHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 变量初始化
        this.context = context;
        // The handler binds to the looper of the thread that builds the view. Its constructor
        // argument is ignored.
        this.hintHandler = new HintHandler(null);

        strokeWidth = AppUtils.dpToPxWithContext(this.context, 1.0F);
        chevronSpacing = AppUtils.dpToPxWithContext(this.context, 10.0F);
        chevronHeight = AppUtils.dpToPxWithContext(this.context, 18.0F);
        textPadding = AppUtils.dpToPxWithContext(this.context, 8.0F);
        defaultTextSize = AppUtils.dpToPxWithContext(this.context, 20.0F);
        arrowOffset = AppUtils.dpToPxWithContext(this.context, 14.0F);

        // 画箭头
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setStyle(Paint.Style.STROKE);
        this.matrix = new Matrix();

        this.chevrons = new Path[3];

        // 加载动画
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        // One sweep lasts 1600 ms. While running, the end listener schedules the next sweep 1600
        // ms later.
        animator.setDuration(1600L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new HintUpdateListener(this));
        animator.addListener(new HintAnimatorListener(this));
        this.animator = animator;

        // 提示文字
        this.textBounds = new Rect();
        this.paint.setStyle(Paint.Style.FILL);
        if (attrs == null) {
            this.paint.setTextSize(AppUtils.dpToPxWithContext(this.context, 20.0F));
            this.paint.setColor(Color.BLACK);
        } else {
            // 设定自定义属性
            TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.colorAttrs);
            this.text = typedArray.getString(0);
            float textSize = typedArray.getDimension(2, defaultTextSize);
            int textColor = typedArray.getColor(1, Color.BLACK);
            typedArray.recycle();
            this.paint.setTextSize(textSize);
            this.paint.setColor(textColor);
        }
        this.fontMetrics = this.paint.getFontMetrics();
        // textBounds stays empty without text, which onDraw uses to skip drawing text.
        if (!TextUtils.isEmpty(this.text)) {
            this.paint.getTextBounds(text, 0, text.length(), this.textBounds);
        }

    }

    final void setProgress(float progress) {
        // Shifts the gradient by three times (arrowOffset + textOffset) * progress. For example,
        // 42 and 100 at progress 0.5 give 213 px.
        this.matrix.setTranslate(3.0F * ((arrowOffset + this.textOffset) * progress), 0.0F);
    }

    public void stop() {
        // isRunning is cleared before end(), which fires onAnimationEnd, so the listener does not
        // schedule another sweep.
        this.isRunning = false;
        // A stopped view has no handler left, so stopping or resetting it again skips it.
        if (this.hintHandler != null) {
            this.hintHandler.removeCallbacksAndMessages(null);
        }
        this.animator.end();
        this.hintHandler = null;
    }

    public void start() {
        this.isRunning = true;
        // The guard avoids restarting a sweep already in progress; the handler's delayed message
        // calls this again.
        if (!this.animator.isStarted()) {
            this.animator.start();
        }
    }

    public void reset() {
        this.isRunning = false;
        if (this.hintHandler != null) {
            this.hintHandler.removeCallbacksAndMessages(null);
        }
        if (this.animator != null) {
            this.animator.end();
        }
        this.setProgress(0.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shader is created in onSizeChanged.
        shader.setLocalMatrix(matrix);
        this.paint.setShader(shader);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeWidth(strokeWidth);
        for (Path path : this.chevrons) {
            if (path != null) {
                canvas.drawPath(path, this.paint);
            }
        }
        if (this.textBounds.height() != 0) {
            this.paint.setStyle(Paint.Style.FILL);
            canvas.drawText(this.text, textX, textY, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int j = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (j == MeasureSpec.EXACTLY) {
            this.measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            // The wrap-content width is the text width plus the three chevrons and padding, e.g.
            // 200 + 90 + 24 = 314.
            j = textBounds.width();
            int chevronsWidth = 3 * chevronSpacing;
            if ((chevronsWidth + j) > 0) {
                j += chevronsWidth + textPadding;
            } else {
                j = 0;
            }
            this.measuredWidth = j;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            this.measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Tall enough for the taller of the chevrons and the text.
            this.measuredHeight = Math.max(chevronHeight, this.textBounds.height());
        }
        this.setMeasuredDimension(this.measuredWidth, this.measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size has nothing to lay out, so paths and shader are left as they were.
        if (w == 0 && h == 0) {
            return;
        }
        int j = textBounds.width();
        int k = chevronSpacing;
        int m = strokeWidth;
        int total = (j + k) + m * 3;

        if (total > 0) {
            textOffset = j + textPadding;
        } else {
            textOffset = 0;
        }
        // Chevrons are centred on the width minus textOffset, then shifted left by arrowOffset.
        // For example, 600, 224 and 42 give 146.
        int startX = (measuredWidth - textOffset) / 2 - arrowOffset;
        j = (measuredHeight - chevronHeight) / 2;

        for (k = 0; k < 3; k++) {
            Path path = new Path();
            m = startX + k * chevronSpacing;
            path.moveTo((float) m, (float) j);
            // Each chevron is a ">" that is chevronSpacing wide and chevronHeight tall, centred
            // vertically.
            path.lineTo((float) (m + chevronSpacing), (float) (j + chevronHeight / 2));
            path.lineTo((float) m, (float) (j + chevronHeight));
            chevrons[k] = path;
        }
        // The gradient spans startX plus or minus (arrowOffset + textOffset). MIRROR keeps it
        // repeating as the matrix translates it.
        shader = new LinearGradient((float) (startX - arrowOffset - textOffset), 0.0F,
                (float) (startX + textOffset + arrowOffset), 0.0F, GRADIENT_COLORS, GRADIENT_POSITIONS,
                Shader.TileMode.MIRROR);
        paint.setShader(shader);
        if (textBounds.width() > 0 && textBounds.height() > 0) {
            textX = startX + 3 * chevronSpacing + textPadding;
            // Centres the baseline vertically; fontMetrics.top is negative.
            textY = (int) ((measuredHeight - fontMetrics.bottom - fontMetrics.top) / 2.0F);
        }
    }

    class HintHandler extends Handler {
        HintHandler(HintUpdateListener listener) {
        }

        @Override
        public void handleMessage(Message message) {
            // Message 1 starts the next sweep.
            if (message.what == 1) SlideUnlockHintView.this.start();
        }
    }
}
