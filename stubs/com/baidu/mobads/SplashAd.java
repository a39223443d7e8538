// Stand-in for the Baidu mobads ad SDK (com.baidu.mobads, not on Maven Central): the splash ad.
// Making one requests and shows it, answered later on the main looper: no placement id gives
// onAdFailed, otherwise the placeholder goes into the container (onADLoaded, onAdPresent), counts
// five seconds and dismisses itself; a click reports a click, the close mark skips the rest of the
// count. destroy() takes it away without a report.
package com.baidu.mobads;

import adstub.AdPlaceholder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SplashAd {

    private static final long SHOW_MILLIS = 5000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final SplashLpCloseListener listener;

    private View shown;

    public SplashAd(Context context, final ViewGroup container, SplashLpCloseListener listener,
                    final String adPlaceId, boolean canClick) {
        this.listener = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adPlaceId)) {
                    if (SplashAd.this.listener != null) {
                        SplashAd.this.listener.onAdFailed("no ad for an empty placement id");
                    }
                    return;
                }
                show(container);
            }
        });
    }

    private void show(ViewGroup container) {
        Context context = container.getContext();
        FrameLayout frame = new FrameLayout(context);
        frame.addView(AdPlaceholder.adView(context, AdPlaceholder.BAIDU, 24, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        }), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(AdPlaceholder.closeMark(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }), AdPlaceholder.cornerParams());
        container.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        shown = frame;
        if (listener != null) {
            listener.onADLoaded();
            listener.onAdPresent();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, SHOW_MILLIS);
    }

    private void dismiss() {
        if (shown == null) {
            return;
        }
        destroy();
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        AdPlaceholder.detach(shown);
        shown = null;
    }
}
