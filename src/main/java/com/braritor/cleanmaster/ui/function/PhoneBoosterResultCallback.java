/*
 * Records the loaded ad for the result screen. Only an EmbedAdView is kept, in activity.expressAd,
 * where the animation's finish handler attaches it after its delay; errors and readiness are
 * ignored.
 */
package com.braritor.cleanmaster.ui.function;

import app.ads.slot.AdSlotListener;
import ad.view.BaseAdView;
import ad.view.embed.EmbedAdView;

class PhoneBoosterResultCallback extends AdSlotListener {

    final PhoneBoosterResultActivity activity;

    PhoneBoosterResultCallback(PhoneBoosterResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errCode) {

    }

    @Override
    public void onReady() {

    }

    @Override
    public void onLoaded(BaseAdView adView) {
        if (adView instanceof EmbedAdView) {
            activity.expressAd = (EmbedAdView) adView;
        }
    }
}
