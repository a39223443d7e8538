// Part of the ad SDK stand-ins (GDT com.qq.e, Baidu com.baidu.mobads, Pangle
// com.bytedance.sdk.openadsdk; none is on Maven Central): the plain placeholder that their ads show
// in place of a served ad, a solid view with the word "Ad", in one colour per SDK.
package adstub;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdPlaceholder {

    public static final int GDT = 0xFF2E6FD8;
    public static final int BAIDU = 0xFFD8402E;
    public static final int PANGLE = 0xFF1E9E6A;

    private AdPlaceholder() {
    }

    /** A solid view with the word "Ad"; a click on it runs onClick (may be null). */
    public static TextView adView(Context context, int color, int paddingDp, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(color);
        view.setGravity(Gravity.CENTER);
        int padding = dp(context, paddingDp);
        view.setPadding(padding, padding, padding, padding);
        if (onClick != null) {
            view.setOnClickListener(onClick);
        }
        return view;
    }

    /** The close mark laid in a top right corner; a click on it runs onClose. */
    public static TextView closeMark(Context context, View.OnClickListener onClose) {
        TextView mark = new TextView(context);
        mark.setText("×");
        mark.setTextColor(Color.WHITE);
        mark.setBackgroundColor(Color.DKGRAY);
        int padding = dp(context, 8);
        mark.setPadding(padding, 0, padding, 0);
        mark.setOnClickListener(onClose);
        return mark;
    }

    public static FrameLayout.LayoutParams cornerParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
    }

    /**
     * A full-screen ad laid over the activity's content: the "Ad" view (onClick) and a close mark
     * that takes the ad off the screen and then runs onClose.
     */
    public static View showFullScreen(Activity activity, int color, View.OnClickListener onClick,
                                      final Runnable onClose) {
        final FrameLayout frame = new FrameLayout(activity);
        frame.addView(adView(activity, color, 24, onClick), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(closeMark(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detach(frame);
                onClose.run();
            }
        }), cornerParams());
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return frame;
    }

    /**
     * Runs whenShown later on the main looper once the view is first on screen (attached to a
     * window), or at once if it already is.
     */
    public static void onFirstShown(final View view, final Runnable whenShown) {
        final Handler handler = new Handler(Looper.getMainLooper());
        if (view.isAttachedToWindow()) {
            handler.post(whenShown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                handler.post(whenShown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Takes the view out of its parent; true when it had one. */
    public static boolean detach(View view) {
        ViewParent parent = view == null ? null : view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
            return true;
        }
        return false;
    }

    public static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
