package com.braritor.cleanmaster.ui.function;

import app.ads.slot.AdSlotListener;
import ad.view.BaseAdView;
import ad.view.render.RenderAdView;

/**
 * Keeps only a RenderAdView in FunctionResultNewActivity.interstitialAd. Other view types and all
 * other events leave the field unchanged.
 */
class FunctionResultNewAdListener extends AdSlotListener {

    final FunctionResultNewActivity activity;

    FunctionResultNewAdListener(FunctionResultNewActivity activity) {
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
