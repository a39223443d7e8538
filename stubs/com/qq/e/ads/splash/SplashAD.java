// Stand-in for the Tencent GDT ad SDK (com.qq.e, not on Maven Central): the splash ad.
// fetchAdOnly answers later on the main looper (no placement id: onNoAD, otherwise onADLoaded).
// showAd puts the placeholder into the container, reports present and exposure, then counts down
// five seconds (onADTick each second) and dismisses itself; a click reports a click, the close
// mark skips the rest of the count.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adstub.AdPlaceholder;
import com.qq.e.comm.util.AdError;

public class SplashAD {

    private static final long SHOW_MILLIS = 5000;

    private static final long TICK_MILLIS = 1000;

    /** How long a fetched ad may wait to be shown. */
    private static final long VALID_MILLIS = 30 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final String posId;

    private final SplashADListener listener;

    private boolean loaded;

    private View shown;

    /**
     * The activity is ignored in this stub; showAd takes its context from the container.
     */
    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                // Only an empty placement id fails in this stub, whereas the SDK asks its ad
                // server, so any id may get onNoAD.
                if (TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(AdError.NO_AD, "no ad for an empty placement id"));
                    return;
                }
                loaded = true;
                listener.onADLoaded(SystemClock.elapsedRealtime() + VALID_MILLIS);
            }
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded || shown != null || container == null) {
            return;
        }
        FrameLayout frame = new FrameLayout(container.getContext());
        frame.addView(AdPlaceholder.adView(container.getContext(), AdPlaceholder.GDT, 24, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClicked();
                }
            }
        }), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(AdPlaceholder.closeMark(container.getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }), AdPlaceholder.cornerParams());
        container.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        shown = frame;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onADPresent();
                listener.onADExposure();
                tick(SHOW_MILLIS);
            }
        });
    }

    private void tick(final long left) {
        if (left <= 0) {
            dismiss();
            return;
        }
        listener.onADTick(left);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(left - TICK_MILLIS);
            }
        }, TICK_MILLIS);
    }

    private void dismiss() {
        if (shown == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        AdPlaceholder.detach(shown);
        shown = null;
        listener.onADDismissed();
    }
}
