/*
 * Stores a loaded EmbedAdView into JunkCleanerResultActivity.adController.
 * JunkCleanerAnimationCallback attaches that view into adContainer after the interstitial delay.
 * Other view types and the ready and error events change nothing.
 */
package com.braritor.cleanmaster.ui.function;

import app.ads.slot.AdSlotListener;
import ad.view.BaseAdView;
import ad.view.embed.EmbedAdView;

class JunkCleanerResultSecondAdListener extends AdSlotListener {

    final JunkCleanerResultActivity activity;

    JunkCleanerResultSecondAdListener(JunkCleanerResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onLoaded(BaseAdView ad) {
        if (ad instanceof EmbedAdView) {
            activity.adController = (EmbedAdView) ad;
        }
    }

    @Override
    public void onError(int code) {
    }
}
