/*
 * Drives the end and per-frame steps of JunkCleanerResultActivity's SVGA animation. While frames
 * play, it hides extraView by alpha and fills extraText with a cleaned-size summary. When playback
 * finishes, it can take one of two paths. If the interstitial has loaded, it runs that ad and, 500
 * ms later, swaps the animation for the content and the embedded ad. If not, it only reveals the
 * content. It reads the ad fields at finish time, so an interstitial that loads after the
 * animation ends is not used here.
 */
package com.braritor.cleanmaster.ui.function;

import android.text.TextUtils;
import android.view.View;

import com.opensource.svgaplayer.SVGACallback;
import com.braritor.cleanmaster.common.CommonUtils;

class JunkCleanerAnimationCallback implements SVGACallback {

    @Override
    public void onPause() {
    }

    @Override
    public void onFinished() {
        // interstitialAd stays null until JunkCleanerResultAdListener receives a RenderAdView.
        if (activity.interstitialAd != null) {
            if (activity.animationView != null) {
                activity.animationView.pauseAnimation();
            }
            activity.interstitialAd.execute();
            // The adController check runs inside the delayed task, so an embedded ad that loads
            // during the 500 ms wait is still attached.
            CommonUtils.postDelayed(new Runnable()
            {
                @Override
                public void run() {
                    if (activity.animationView != null) {
                        activity.animationView.setVisibility(View.GONE);
                    }
                    activity.extraText.setVisibility(View.GONE);
                    activity.contentView.setVisibility(View.VISIBLE);
                    if (activity.adController != null) {
                        activity.adContainer.setVisibility(View.VISIBLE);
                        activity.adController.attachTo(activity.adContainer);
                    }
                }
            }, 500L);
        } else {
            activity.contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStep(int frame, double elapsedTimestamp) {
        // The alpha check makes this a one-time change rather than a setAlpha call on every later
        // frame.
        if (elapsedTimestamp > 0.65D && activity.extraView.getAlpha() != 0.0F) {
            activity.extraView.setAlpha(0.0F);
        }
        // The empty-text check means the summary is written only once; with cleanSize "12.5MB" the
        // text becomes 已清理12.5MB垃圾.
        if (elapsedTimestamp > 0.69D &&
                TextUtils.isEmpty(activity.extraText.getText().toString()) && !TextUtils.isEmpty(activity.cleanSize)) {
            String summaryText = new StringBuilder("已清理").append(activity.cleanSize).append("垃圾").toString();
            activity.extraText.setText(summaryText);
        }
    }

    @Override
    public void onRepeat() {
    }

    final JunkCleanerResultActivity activity;

    JunkCleanerAnimationCallback(JunkCleanerResultActivity activity) {
        this.activity = activity;
    }
}
