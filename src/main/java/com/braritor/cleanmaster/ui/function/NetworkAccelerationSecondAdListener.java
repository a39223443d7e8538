/*
 * Stores a loaded AttachedAdView into NetworkAccelerationActivity.bannerAd, which the animation
 * callback attaches after the native ad runs; other view types and the error event change nothing.
 */
package com.braritor.cleanmaster.ui.function;

import app.ads.slot.AdSlotListener;
import ad.view.BaseAdView;
import ad.view.attach.AttachedAdView;

class NetworkAccelerationSecondAdListener extends AdSlotListener {

    final NetworkAccelerationActivity activity;

    NetworkAccelerationSecondAdListener(NetworkAccelerationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(BaseAdView ad) {
        if (ad instanceof AttachedAdView) {
            activity.bannerAd = (AttachedAdView) ad;
        }
    }

    @Override
    public void onError(int code) {
    }
}
