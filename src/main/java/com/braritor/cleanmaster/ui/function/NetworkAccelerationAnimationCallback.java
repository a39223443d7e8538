/*
 * Handles the end of the network acceleration SVGA playback. It stops and hides the status banner.
 * If the native ad has loaded, it pauses the animation, runs the ad, and after 500 ms hides the
 * animation, shows the content and attaches any loaded banner ad. Without the native ad, it only
 * shows the content.
 */
package com.braritor.cleanmaster.ui.function;

import android.view.View;

import com.opensource.svgaplayer.SVGACallback;
import com.braritor.cleanmaster.common.CommonUtils;

class NetworkAccelerationAnimationCallback implements SVGACallback {

    final NetworkAccelerationActivity activity;

    NetworkAccelerationAnimationCallback(NetworkAccelerationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onFinished() {
        activity.bannerView.stopViewAnimator();
        activity.bannerView.setVisibility(View.GONE);
        // bannerAd is attached only on this branch, so when nativeAd is null a loaded banner ad is
        // not placed in adContainer.
        if (activity.nativeAd != null) {
            if (activity.svgView != null) {
                activity.svgView.pauseAnimation();
            }
            activity.nativeAd.execute();
            CommonUtils.postDelayed(new Runnable()
            {
                @Override
                public void run() {
                    if (activity.svgView != null) {
                        activity.svgView.setVisibility(View.GONE);
                    }
                    activity.contentView.setVisibility(View.VISIBLE);
                    if (activity.bannerAd != null) {
                        activity.adContainer.setVisibility(View.VISIBLE);
                        activity.bannerAd.attachTo(activity.adContainer);
                    }
                }
            }, 500L);
        } else {
            activity.contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStep(int frame, double elapsedTimestamp) {
    }

    @Override
    public void onRepeat() {
    }
}
