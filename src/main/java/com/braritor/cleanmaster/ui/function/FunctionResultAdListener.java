package com.braritor.cleanmaster.ui.function;

import app.ads.slot.AdSlotListener;
import ad.view.BaseAdView;
import ad.view.render.RenderAdView;

/**
 * Keeps only a RenderAdView in FunctionResultActivity.interstitialAd. Other view types, shown,
 * ready and error events leave the field unchanged.
 */
class FunctionResultAdListener extends AdSlotListener {

    final FunctionResultActivity activity;

    FunctionResultAdListener(FunctionResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(BaseAdView ad) {
        if (ad instanceof RenderAdView) {
            activity.interstitialAd = (RenderAdView) ad;
        }
    }

    @Override
    public void onShown() {
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onError(int code) {
    }
}
