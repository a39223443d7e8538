/*
 * Stores a loaded RenderAdView into NetworkAccelerationActivity.nativeAd, which the animation
 * callback runs when playback ends; other view types and the shown and error events change
 * nothing.
 */
package com.braritor.cleanmaster.ui.function;

import app.ads.slot.AdSlotListener;
import ad.view.BaseAdView;
import ad.view.render.RenderAdView;

class NetworkAccelerationAdListener extends AdSlotListener {

    final NetworkAccelerationActivity activity;

    NetworkAccelerationAdListener(NetworkAccelerationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(BaseAdView ad) {
        if (ad instanceof RenderAdView) {
            activity.nativeAd = (RenderAdView) ad;
        }
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onError(int code) {
    }
}
