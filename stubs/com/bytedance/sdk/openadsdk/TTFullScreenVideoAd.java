// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not on Maven Central): a loaded
// full-screen video. showFullScreenVideoAd lays the placeholder over the activity and reports the
// show and the end of its (empty) video later on the main looper; a click reports a bar click, the
// close mark takes it away and reports the close. One ad shows once.
package com.bytedance.sdk.openadsdk;

import adstub.AdPlaceholder;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTFullScreenVideoAd {

    public interface FullScreenVideoAdInteractionListener {

        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private FullScreenVideoAdInteractionListener listener;

    private boolean shown;

    TTFullScreenVideoAd() {
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
        listener = l;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene,
                                      String customScene) {
        if (shown || activity == null) {
            return;
        }
        shown = true;
        AdPlaceholder.showFullScreen(activity, AdPlaceholder.PANGLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdVideoBarClick();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow();
                    listener.onVideoComplete();
                }
            }
        });
    }
}
