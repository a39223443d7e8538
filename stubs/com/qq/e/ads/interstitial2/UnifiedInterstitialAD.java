// Stand-in for the Tencent GDT ad SDK (com.qq.e, not on Maven Central): the full-screen
// interstitial. loadFullScreenAD answers later on the main looper (no placement id: onNoAD,
// otherwise onADReceive). showFullScreenAD lays the placeholder over the activity and reports it
// opened and exposed; a click on it reports a click, its close mark (or close()) takes it away and
// reports the close. After destroy() nothing is reported.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.qq.e.ads.cfg.VideoOption;
import adstub.AdPlaceholder;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final String posId;

    private UnifiedInterstitialADListener listener;

    private VideoOption videoOption;

    private boolean received;

    private View shown;

    /**
     * The activity is ignored in this stub; showFullScreenAD uses only the activity passed to it.
     */
    public UnifiedInterstitialAD(Activity activity, String posId,
                                 UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void loadFullScreenAD() {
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
                received = true;
                listener.onADReceive();
            }
        });
    }

    public void showFullScreenAD(Activity activity) {
        if (!received || shown != null || activity == null) {
            return;
        }
        shown = AdPlaceholder.showFullScreen(activity, AdPlaceholder.GDT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClicked();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                closed();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADOpened();
                    listener.onADExposure();
                }
            }
        });
    }

    private void closed() {
        shown = null;
        if (listener != null) {
            listener.onADClosed();
        }
    }

    /** Takes a shown ad off the screen; its close is reported later on the main looper. */
    public void close() {
        if (AdPlaceholder.detach(shown)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    closed();
                }
            });
        }
        shown = null;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        AdPlaceholder.detach(shown);
        shown = null;
        listener = null;
    }
}
