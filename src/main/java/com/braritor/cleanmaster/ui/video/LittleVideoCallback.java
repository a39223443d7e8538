/*
 * Handles the ad request that LittleVideoFragment makes: a loaded RenderAdView is executed, and
 * other ad views and errors are ignored.
 */
package com.braritor.cleanmaster.ui.video;

import app.ads.slot.AdSlotListener;
import ad.view.BaseAdView;
import ad.view.render.RenderAdView;

class LittleVideoCallback extends AdSlotListener {

    final LittleVideoFragment owner;

    LittleVideoCallback(LittleVideoFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onLoaded(final BaseAdView adView) {
        if (adView instanceof RenderAdView) {
            ((RenderAdView) adView).execute();
        }
    }

    @Override
    public void onShown() {
        // Restarting the count means five more distinct videos before the next request.
        owner.playCount = 0;
    }

}
