/*
 * Stores a loaded RenderAdView into PhoneBoosterResultActivity.nativeAd. Other view types and the
 * ready, shown and error events change nothing, so a failed load leaves nativeAd null.
 */
package com.braritor.cleanmaster.ui.function;

import app.ads.slot.AdSlotListener;
import ad.view.BaseAdView;
import ad.view.render.RenderAdView;

class PhoneBoosterResultAdListener extends AdSlotListener {

    final PhoneBoosterResultActivity activity;

    PhoneBoosterResultAdListener(PhoneBoosterResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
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
