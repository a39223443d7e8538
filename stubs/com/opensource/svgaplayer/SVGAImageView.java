// Stand-in for the SVGA player (not on Maven Central): plays an SVGAVideoEntity frame by frame on
// the main looper (one message per frame, 1000 / fps ms apart) and reports each frame to its
// SVGACallback. As a plain renderer it draws only a thin progress bar over the ImageView.
package com.opensource.svgaplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint();
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;
    private int loops;
    private int loopsPlayed;
    private int frame;
    /** Start of the run and frames shown since: they give each next frame its due time. */
    private long startTime;
    private int framesShown;
    private boolean animating;
    private boolean cleared;
    /** Bumped by every start and stop, so a step from an earlier run does nothing. */
    private int run;

    private final Runnable stepper = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SVGAParser.shareParser().init(context);
        paint.setColor(0x80FFFFFF);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        halt();
        this.videoItem = videoItem;
        frame = 0;
        cleared = false;
        invalidate();
    }

    /** 0 repeats without end. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startAnimation() {
        play(0);
    }

    public void stepToFrame(int frame, boolean andPlay) {
        if (videoItem == null || frame < 0 || frame >= videoItem.getFrames()) {
            return;
        }
        if (andPlay) {
            play(frame);
        } else {
            halt();
            this.frame = frame;
            cleared = false;
            invalidate();
        }
    }

    public void pauseAnimation() {
        halt();
        if (callback != null) {
            callback.onPause();
        }
    }

    public void stopAnimation() {
        stopAnimation(true);
    }

    public void stopAnimation(boolean clear) {
        halt();
        if (clear) {
            clear();
        }
    }

    public void clear() {
        halt();
        cleared = true;
        invalidate();
    }

    private void play(int from) {
        halt();
        if (videoItem == null) {
            return;
        }
        frame = from;
        loopsPlayed = 0;
        cleared = false;
        animating = true;
        startTime = SystemClock.uptimeMillis();
        framesShown = 0;
        postStep();
    }

    private void halt() {
        run++;
        animating = false;
        handler.removeCallbacks(stepper);
    }

    /**
     * Sends the next frame for its due time, startTime + frames * 1000 / fps, so slow callbacks do
     * not stretch the movie (at least 1 ms away). Sent asynchronous like the framework's animation
     * ticks, so a pending layout pass (sync barrier) does not hold the frame back.
     */
    private void postStep() {
        long due = startTime + Math.round((framesShown + 1) * 1000.0 / videoItem.getFPS());
        Message message = Message.obtain(handler, stepper);
        if (Build.VERSION.SDK_INT >= 22) {
            message.setAsynchronous(true);
        }
        handler.sendMessageDelayed(message, Math.max(1, due - SystemClock.uptimeMillis()));
    }

    private void step() {
        if (!animating || videoItem == null) {
            return;
        }
        int current = run;
        int frames = videoItem.getFrames();
        framesShown++;
        invalidate();
        if (callback != null) {
            callback.onStep(frame, (frame + 1) / (double) frames);
            if (current != run) {
                return;
            }
        }
        if (frame + 1 < frames) {
            frame++;
        } else {
            loopsPlayed++;
            if (loops > 0 && loopsPlayed >= loops) {
                animating = false;
                run++;
                if (callback != null) {
                    callback.onFinished();
                }
                return;
            }
            frame = 0;
            if (callback != null) {
                callback.onRepeat();
                if (current != run) {
                    return;
                }
            }
        }
        postStep();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        halt();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (videoItem != null && !cleared) {
            // Instead of the movie's sprites, a 6-pixel bar grows with the frame: frame 9 of 20 on
            // a 400 px wide view gives 400 × 10 / 20 = 200 px.
            float end = getWidth() * (frame + 1) / (float) videoItem.getFrames();
            canvas.drawRect(0, getHeight() - 6, end, getHeight(), paint);
        }
    }
}
