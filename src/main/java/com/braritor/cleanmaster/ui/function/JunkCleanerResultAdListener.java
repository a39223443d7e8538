/*
 * Holds the activity reference for as long as the ad slot keeps this listener. A failed or missing
 * load leaves interstitialAd null, and the animation callback then only reveals the content.
 */
package com.braritor.cleanmaster.ui.function;

import app.ads.slot.AdSlotListener;
import ad.view.BaseAdView;
import ad.view.render.RenderAdView;

/**
 * Keeps only a RenderAdView in JunkCleanerResultActivity.interstitialAd, which
 * JunkCleanerAnimationCallback checks to choose its ad path.
 */
class JunkCleanerResultAdListener extends AdSlotListener {

    final JunkCleanerResultActivity activity;

    JunkCleanerResultAdListener(JunkCleanerResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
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
    public void onError(int code) {
    }
}
