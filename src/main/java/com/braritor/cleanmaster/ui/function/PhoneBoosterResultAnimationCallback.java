/*
 * Drives the booster result screen from SVGA playback. As playback passes fixed fractions, it
 * hides secondaryView and fills bannerView with the freed size. When playback finishes, it reveals
 * contentView, going through the native ad step first when one is present. All state it reads and
 * writes lives on the activity passed in.
 */
package com.braritor.cleanmaster.ui.function;

import android.text.TextUtils;
import android.view.View;

import com.braritor.cleanmaster.common.CommonUtils;

class PhoneBoosterResultAnimationCallback implements com.opensource.svgaplayer.SVGACallback {

    final PhoneBoosterResultActivity activity;

    PhoneBoosterResultAnimationCallback(PhoneBoosterResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStep(int frame, double percentage) {
        // Past 65% of playback, secondaryView is made transparent; the alpha check stops later
        // frames from setting it again.
        if (percentage > 0.65 && activity.secondaryView.getAlpha() != 0f) {
            activity.secondaryView.setAlpha(0f);
        }
        // Fills the banner only once: past 69% of playback, while its text is still empty and
        // cleanSize has text, it wraps cleanSize in fixed words.
        if (percentage > 0.69 && TextUtils.isEmpty(activity.bannerView.getText().toString())
                && !TextUtils.isEmpty(activity.cleanSize)) {
            activity.bannerView.setText(new StringBuilder("已释放").append(activity.cleanSize).append("内存").toString());
        }
    }

    @Override
    public void onRepeat() {

    }

    /**
     * With nativeAd present, content is shown 500 ms after showing it. expressAd is checked only
     * when the delay ends, so an ad loaded meanwhile still shows.
     */
    @Override
    public void onFinished() {
        if (activity.nativeAd != null) {
            if (activity.svgView != null) {
                // svgView is paused here, but it is only hidden inside the delayed task.
                activity.svgView.pauseAnimation();
            }
            activity.nativeAd.execute();
            CommonUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity.svgView != null) {
                        activity.svgView.setVisibility(View.GONE);
                    }
                    activity.bannerView.setVisibility(View.GONE);
                    activity.contentView.setVisibility(View.VISIBLE);
                    if (activity.expressAd != null) {
                        activity.adContainer.setVisibility(View.VISIBLE);
                        activity.expressAd.attachTo(activity.adContainer);
                    }
                }
            }, 500L);
        } else {
            // Without nativeAd, contentView is shown at once and no ad container is touched.
            activity.contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {

    }
}
