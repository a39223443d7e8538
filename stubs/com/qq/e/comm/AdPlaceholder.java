// Stand-in for the Tencent GDT ad SDK (com.qq.e, not on Maven Central): the plain placeholder that
// the stand-in ads show in place of a served ad, a solid view with the word "Ad".
package com.qq.e.comm;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdPlaceholder {

    private static final int AD_COLOR = 0xFF2E6FD8;

    private AdPlaceholder() {
    }

    /** A solid view with the word "Ad"; a click on it runs onClick (may be null). */
    public static TextView adView(Context context, int paddingDp, View.OnClickListener onClick) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(AD_COLOR);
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
    public static View showFullScreen(Activity activity, View.OnClickListener onClick,
                                      final Runnable onClose) {
        final FrameLayout frame = new FrameLayout(activity);
        frame.addView(adView(activity, 24, onClick), new FrameLayout.LayoutParams(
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
