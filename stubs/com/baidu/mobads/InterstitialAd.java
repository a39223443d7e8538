// Stand-in for the Baidu mobads ad SDK (com.baidu.mobads, not on Maven Central): the
// interstitial. loadAd answers later on the main looper (no placement id: onAdFailed, otherwise
// onAdReady). showAd lays the placeholder over the activity and reports it present; a click
// reports a click, the close mark takes it away and reports the dismissal.
package com.baidu.mobads;

import adstub.AdPlaceholder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public class InterstitialAd {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final String adPlaceId;

    private InterstitialAdListener listener;

    private boolean ready;

    private boolean shown;

    public InterstitialAd(Context context, String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adPlaceId)) {
                    listener.onAdFailed("no ad for an empty placement id");
                    return;
                }
                ready = true;
                listener.onAdReady();
            }
        });
    }

    public void showAd(Activity activity) {
        if (!ready || shown || activity == null) {
            return;
        }
        shown = true;
        AdPlaceholder.showFullScreen(activity, AdPlaceholder.BAIDU, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(InterstitialAd.this);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdPresent();
                }
            }
        });
    }
}
