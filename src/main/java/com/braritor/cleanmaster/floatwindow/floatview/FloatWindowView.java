/*
 * Shows a floating bubble in a WindowManager overlay. The bubble is a text label with a round
 * memory indicator and an icon laid over one end. updateStatus picks the icon and label text from
 * a status code and keeps that status and the chosen HomeFeature, and a click hands both to
 * EmptyActivity. Dragging moves the overlay window with the finger. On release the view moves its
 * indicator and icon to the nearer edge, and snapHandler slides the window there in steps. The
 * touch and snap code cast getLayoutParams() to WindowManager.LayoutParams, so the view must have
 * been added through a WindowManager before it is touched.
 */
package com.braritor.cleanmaster.floatwindow.floatview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.braritor.cleanmaster.CleanMasterApp;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.common.ActivityStackManager;
import com.braritor.cleanmaster.floatwindow.EmptyActivity;
import com.braritor.cleanmaster.ui.home.HomeFeature;
import app.launch.AppUtils;

import java.util.Random;

public class FloatWindowView extends RelativeLayout {

    private TextView label;
    private ImageView icon;
    private WaveProgressView progressView;

    /**
     * Starts false so that the constructor's placeOnSide(true) call passes the early return and
     * adds the progress view and icon for the first time.
     */
    private boolean leftSide = false;

    private WindowManager windowManager;

    private int status = 1;    //2：权限受限，3：随机功能推荐

    /**
     * Changed only by updateStatus for random tips 0 to 4, so any other path keeps the feature
     * chosen last.
     */
    private HomeFeature homeFunction = HomeFeature.PHONE_BOOSTER;

    public FloatWindowView(@NonNull final Context context) {
        super(context);

        // Used for every move of the overlay; onConfigurationChanged checks it for null before
        // use.
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        label = new TextView(context);
        label.setTextSize(12);
        label.setTextColor(Color.WHITE);
        label.setBackgroundResource(R.drawable.float_lable_bg_left);
        // The id lets the progress view and icon take ALIGN_START/ALIGN_END rules against the
        // label's edges.
        label.setId(R.id.float_lable_id);
        label.setVisibility(GONE);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setHeight(AppUtils.dpToPx(30));

        // Becomes both the width and height of the progress view, because its onMeasure reports
        // size in both directions.
        int maxSize = AppUtils.dpToPx(32);

        progressView = new WaveProgressView(context);
        progressView.setSize(maxSize);

        icon = new ImageView(context);

        // The label is added first, so the progress view and icon added later are drawn on top of
        // it.
        LayoutParams labelLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(label, labelLayoutParams);

        // Runs after the label has been added, so the rules that point at float_lable_id can find
        // it.
        placeOnSide(true);

        // Sends the current status and feature together with the constants 2 and 3 that
        // updateStatus also uses as status codes. FLAG_ACTIVITY_NEW_TASK is needed because the
        // context here need not be an Activity.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EmptyActivity.class);
                intent.putExtra("state", status);
                intent.putExtra("status_fuction", 2);
                intent.putExtra("status_random", 3);
                intent.putExtra("homefunctiontype", homeFunction);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Moves the progress view and icon to the left or right end of the label and returns at once
     * if they are already on that side. The label gets 37dp of padding on the side where the 32dp
     * circle sits, so its text starts clear of the circle.
     */
    private void placeOnSide(boolean toLeft) {
        if (leftSide == toLeft) {
            return;
        }
        if (toLeft) {
            label.setPadding(AppUtils.dpToPx(37), AppUtils.dpToPx(2), AppUtils.dpToPx(10), AppUtils.dpToPx(2));

            // Views are detached from any current parent first, because addView throws if the
            // child already has a parent.
            ViewParent parent = progressView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(progressView);
            }
            LayoutParams rule = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rule.addRule(RelativeLayout.ALIGN_START, R.id.float_lable_id);
            addView(progressView, rule);

            parent = icon.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(icon);
            }
            icon.setPadding(AppUtils.dpToPx(6), 0, 0, 0);
            rule.addRule(RelativeLayout.ALIGN_START, R.id.float_lable_id);
            // The left icon gets fresh params with no alignment rule, so RelativeLayout places it
            // at the top-left at full height.
            addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        } else {
            // Mirror of the left case: the wide padding moves to the end of the label.
            label.setPadding(AppUtils.dpToPx(10), AppUtils.dpToPx(2), AppUtils.dpToPx(37), AppUtils.dpToPx(2));

            ViewParent parent = progressView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(progressView);
            }
            LayoutParams rule = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            rule.addRule(RelativeLayout.ALIGN_END, R.id.float_lable_id);
            addView(progressView, rule);

            parent = icon.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(icon);
            }
            icon.setPadding(0, AppUtils.dpToPx(4), AppUtils.dpToPx(6), 0);
            rule.addRule(RelativeLayout.ALIGN_END, R.id.float_lable_id);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_END, R.id.float_lable_id);
            // On the right, the icon gets its own params aligned to the label's end so that it
            // overlays the circle.
            addView(icon, layoutParams);
        }
        // The side is recorded only after the children have been rearranged, so the early-return
        // check matches the actual layout.
        leftSide = toLeft;
    }

    /**
     * Only cancels pending snap steps and leaves the window where it is. The progress view's wave
     * loop keeps running.
     */
    public void stopAnimation() {
        snapHandler.removeCallbacksAndMessages(null);

    }

    /**
     * Calls updateLevel(false) first, which refreshes the fill colour and level and clears the
     * percentage text. Only the low-memory branch then calls updateLevel(true) to show the
     * percentage again. Each branch sets the icon, the label text and the event name that is
     * logged at the end.
     */
    public void updateStatus(int status) {
        progressView.updateLevel(false);

        String eventName = "手机加速";
        if (status == 2) {
            showMessage("权限受限，存在风险");
            icon.setImageResource(R.drawable.main_permission_limited);
            eventName = "权限受限";

        } else if (status == 3) {
            String[] tips = getResources().getStringArray(R.array.float_window_tips);

            // For example, with 6 tips an index of 5 reaches default: the tip text is shown, but
            // the icon and homeFunction keep their earlier values.
            int index = new Random().nextInt(tips.length);
            switch (index) {
                case 0:
                    homeFunction = HomeFeature.PHONE_BOOSTER;
                    icon.setImageResource(R.drawable.home_boost);
                    eventName = "手机加速";
                    break;
                case 1:
                    eventName = "微信清理";
                    homeFunction = HomeFeature.WECHAT_CLEAN;
                    icon.setImageResource(R.drawable.home_wechat);
                    break;
                case 2:
                    eventName = "清理残留文件";
                    homeFunction = HomeFeature.UNINSTALL;
                    icon.setImageResource(R.drawable.home_remain_file);
                    break;
                case 3:
                    eventName = "网络加速";
                    homeFunction = HomeFeature.NETWORK_ACCELERATION;
                    icon.setImageResource(R.drawable.home_network_speed);
                    break;
                case 4:
                    eventName = "短视频缓存过多";
                    homeFunction = HomeFeature.SHORT_VIDEO_CLEAN;
                    icon.setImageResource(R.drawable.home_short_video);
                    break;
                default:
                    eventName = "null";
                    break;
            }
            showMessage(tips[index]);
        } else {
            // At 75% memory use or more, the label shows an alert. Below that, the label is hidden
            // and the circle shows the usage percentage.
            if (ActivityStackManager.getMemoryUsageRatio(CleanMasterApp.getInstance()) >= 0.75) {
                showMessage("内存过高");
                icon.setImageResource(R.drawable.main_cpu);
            } else {
                progressView.updateLevel(true);
                showMessage(null);
                eventName = "null";
            }
        }
        // Stored after the branches run, so the next click sends the status whose content is on
        // screen.
        this.status = status;
        AppUtils.logEventWithLabel(eventName, "1000001");
    }

    /**
     * Null or empty text hides the label. The text is set in both cases, so any older message is
     * cleared.
     */
    public void showMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            label.setText(message);
            label.setVisibility(GONE);
        } else {
            label.setText(message);
            label.setVisibility(VISIBLE);
        }
    }

    /**
     * Both orientations do the same thing: the bubble returns to the left edge at x 0 and
     * two-thirds down the screen, for example y 1280 on a 1920px-tall screen. This only runs when
     * the view is attached through WindowManager params.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (windowManager == null) {
            return;
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams viewParams = getLayoutParams();
            if (viewParams instanceof WindowManager.LayoutParams) {
                placeOnSide(true);
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) viewParams;
                layoutParams.x = 0;
                layoutParams.y = AppUtils.getScreenHeight(CleanMasterApp.getInstance()) * 2 / 3;
                windowManager.updateViewLayout(this, layoutParams);
            }
        } else {
            ViewGroup.LayoutParams viewParams = getLayoutParams();
            if (viewParams instanceof WindowManager.LayoutParams) {
                placeOnSide(true);
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) viewParams;
                layoutParams.x = 0;
                layoutParams.y = AppUtils.getScreenHeight(CleanMasterApp.getInstance()) * 2 / 3;
                windowManager.updateViewLayout(this, layoutParams);
            }
        }
    }

    /**
     * Becomes true once the finger has gone more than 6px from the down point. A release then
     * snaps the bubble instead of clicking it.
     */
    private boolean dragging;
    /**
     * The last raw position, used for per-event deltas. downX/downY keep the press point, used for
     * the drag threshold.
     */
    float lastTouchX;
    float lastTouchY;
    float downX;
    float downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) this.getLayoutParams();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            dragging = false;
            // Raw screen coordinates are used because the view itself moves under the finger,
            // which would distort view-relative positions.
            lastTouchX = event.getRawX();
            lastTouchY = event.getRawY();
            downX = lastTouchX;
            downY = lastTouchY;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dx = event.getRawX() - lastTouchX;
            float dy = event.getRawY() - lastTouchY;

            // The window follows each delta. For example, a previous raw x of 100 and a current
            // raw x of 112 add 12 to params.x.
            params.x = (int) (params.x + dx);
            params.y = (int) (params.y + dy);
            //小距离滑动
            if (!dragging && (Math.abs(event.getRawX() - downX) > 6 || Math.abs(event.getRawY() - downY) > 6)) {
                // Either axis passing 6px from the down point is enough to count as a drag.
                dragging = true;
                invalidate();
            }
            windowManager.updateViewLayout(this, params);
            lastTouchX = event.getRawX();
            lastTouchY = event.getRawY();

        } else if (action == MotionEvent.ACTION_UP) {
            // A release in the left half of the screen targets x 0. Otherwise the target is the
            // screen width minus the view width, for example 1080 - 200 = 880.
            final float rawX = event.getRawX();
            float x;
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);
            if (rawX < size.x / 2) {
                x = 0;
            } else {
                Point displaySize = new Point();
                windowManager.getDefaultDisplay().getSize(displaySize);
                x = displaySize.x - getMeasuredWidth();
            }
            if (dragging) {
                // The indicator and icon move to the edge the bubble is heading for before the
                // slide starts.
                placeOnSide(x == 0);
                // The target is boxed as a Float and cast back in handleMessage.
                snapHandler.sendMessage(snapHandler.obtainMessage(0, x));
                dragging = false;
                invalidate();
                // Returning here skips super.onTouchEvent, so a drag release never triggers the
                // click listener. A tap falls through and clicks.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the view. Message 0 sets the step to a tenth of the distance and starts the loop. Message 1
     * moves by that step every 5ms, clamping at the target. For example, from x 300 to 0 the step
     * is -30, giving ten moves.
     */
    @SuppressLint("HandlerLeak")
    Handler snapHandler = new Handler() {
        private float targetX;
        private float step;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
                    final float x = params.x;
                    targetX = (float) msg.obj;
                    step = (targetX - x) / 10f;
                    sendEmptyMessage(1);
                    break;
                case 1:

                    WindowManager.LayoutParams windowParams = (WindowManager.LayoutParams) getLayoutParams();
                    float newX = windowParams.x + step;
                    // With a positive step, each position is clamped to the target from below.
                    // With a negative step, it is clamped from above, so the loop always lands
                    // exactly on targetX.
                    if (step > 0) {
                        // Rounded up, so a step under one pixel still moves the view.
                        newX = (float) Math.ceil(newX);
                        if (newX > targetX) {
                            newX = targetX;
                        }
                    } else {
                        if (newX < targetX) {
                            newX = targetX;
                        }
                    }
                    windowParams.x = (int) newX;
                    windowManager.updateViewLayout(FloatWindowView.this, windowParams);
                    // Rescheduling stops only at exact equality, which the clamps above guarantee.
                    if (newX != targetX) {
                        sendEmptyMessageDelayed(1, 5L);
                    }
                    break;
            }
        }
    };


}
