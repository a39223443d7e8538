// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not on Maven Central): a loaded
// splash ad. Its view is the placeholder ("Ad", with a skip mark); once the app puts it on screen
// it reports onAdShow and counts five seconds to onAdTimeOver. A click reports a click, the skip
// mark stops the count and reports onAdSkip. The app takes the view away.
package com.bytedance.sdk.openadsdk;

import adstub.AdPlaceholder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TTSplashAd {

    private static final long SHOW_MILLIS = 5000;

    public interface AdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final FrameLayout splashView;

    private AdInteractionListener listener;

    private boolean over;

    TTSplashAd(Context context) {
        splashView = new FrameLayout(context);
        splashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        splashView.addView(AdPlaceholder.adView(context, AdPlaceholder.PANGLE, 24, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(splashView, TTAdConstant.INTERACTION_TYPE_BROWSER);
                }
            }
        }), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        splashView.addView(AdPlaceholder.closeMark(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (end() && listener != null) {
                    listener.onAdSkip();
                }
            }
        }), AdPlaceholder.cornerParams());
        AdPlaceholder.onFirstShown(splashView, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(splashView, TTAdConstant.INTERACTION_TYPE_BROWSER);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (end() && listener != null) {
                            listener.onAdTimeOver();
                        }
                    }
                }, SHOW_MILLIS);
            }
        });
    }

    /** Ends the show once; false when it had already ended. */
    private boolean end() {
        if (over) {
            return false;
        }
        over = true;
        handler.removeCallbacksAndMessages(null);
        return true;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getSplashView() {
        return splashView;
    }
}
