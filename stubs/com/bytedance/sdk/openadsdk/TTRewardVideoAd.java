// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not on Maven Central): a loaded
// reward video. showRewardVideoAd lays the placeholder over the activity, then reports later on
// the main looper the show, the end of its (empty) video and the verified reward (the request
// named no reward, so amount 0 and no name); a click reports a bar click, the close mark takes it
// away and reports the close. One ad shows once.
package com.bytedance.sdk.openadsdk;

import adstub.AdPlaceholder;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTRewardVideoAd {

    public interface RewardAdInteractionListener {

        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean verified, int amount, String name, int code, String message);

        void onSkippedVideo();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private RewardAdInteractionListener listener;

    private boolean shown;

    TTRewardVideoAd() {
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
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
                    listener.onRewardVerify(true, 0, "", 0, "");
                }
            }
        });
    }
}
