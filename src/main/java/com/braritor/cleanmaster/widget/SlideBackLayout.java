package com.braritor.cleanmaster.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * Swipe-right-to-close container. Drags on the target view scroll the parent, which must be a
 * ViewGroup.
 */
public class SlideBackLayout extends RelativeLayout implements View.OnTouchListener {

    private ViewGroup contentView;
    private boolean isDragging;
    private boolean isFinishing;
    private int lastX;
    private int lastY;
    private SlideBackListener listener;
    private int touchSlop;
    private View targetView;
    private int downX;
    private int downY;
    private int layoutWidth;
    private Scroller scroller;

    public SlideBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
    }

    public void setSlideListener(SlideBackListener listener) {
        this.listener = listener;
    }

    public void setTargetView(View view) {
        this.targetView = view;
        this.targetView.setOnTouchListener(this);
    }

    @Override
    public void computeScroll() {
        // Scrolls the parent each frame. When the finishing scroll completes, the listener is told.
        if (this.scroller.computeScrollOffset()) {
            this.contentView.scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
            postInvalidate();
            if (this.scroller.isFinished() && this.listener != null && this.isFinishing) {
                this.listener.onSlideUnlock();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Parent and width are captured only on a changed layout; touches before the first
            // layout find contentView null.
            this.contentView = (ViewGroup) getParent();
            this.layoutWidth = getWidth();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int x;
        int y;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.lastX = ((int) event.getRawX());
                x = this.lastX;
                this.downX = x;
                this.lastY = ((int) event.getRawY());
                y = this.lastY;
                this.downY = y;
                break;
            case MotionEvent.ACTION_UP:
                this.isDragging = false;
                // Finish when dragged past a third of the width, otherwise scroll back
                if (this.contentView.getScrollX() <= -this.layoutWidth / 3) {
                    this.isFinishing = true;
                    // Scrolls to one pixel short of the full width. For example, width 1080 and
                    // scrollX -400 give x 680, dx -679, ending at -1079.
                    x = this.layoutWidth + this.contentView.getScrollX();
                    this.scroller.startScroll(this.contentView.getScrollX(), 0, -x + 1, 0);
                    postInvalidate();
                } else {
                    // The duration in ms equals the distance in pixels, so returning 300 px takes
                    // 300 ms.
                    this.scroller.startScroll(this.contentView.getScrollX(), 0, -this.contentView.getScrollX(), 0, Math.abs(this.contentView.getScrollX()));
                    postInvalidate();
                    this.isFinishing = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                x = (int) event.getRawX();
                // y is reused as the move delta since the last event; it is positive when the
                // finger moves left.
                y = this.lastX - x;
                this.lastX = x;
                this.lastY = (int) event.getRawY();

                if (Math.abs(x - this.downX) > this.touchSlop && Math.abs(this.lastY - this.downY) < this.touchSlop) {
                    this.isDragging = true;
                    if (this.targetView instanceof AbsListView) {
                        // Cancel the list's own touch handling once dragging starts
                        MotionEvent cancelEvent = MotionEvent.obtain(event);
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL | event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
                        view.onTouchEvent(cancelEvent);
                    }
                }

                // Only drags to the right of the down point scroll the content. The move is then
                // consumed before the list sees it.
                if ((x - this.downX) >= 0 && this.isDragging) {
                    this.contentView.scrollBy(y, 0);
                    if (this.targetView instanceof ScrollView || this.targetView instanceof AbsListView) return true;
                }
                break;
        }
        // Scrolling targets still receive the event so their own scrolling works. Other views have
        // it consumed.
        if (this.targetView instanceof ScrollView || this.targetView instanceof AbsListView) {
            return view.onTouchEvent(event);
        }
        return true;
    }

    public interface SlideBackListener {
        void onSlideUnlock();
    }
}
