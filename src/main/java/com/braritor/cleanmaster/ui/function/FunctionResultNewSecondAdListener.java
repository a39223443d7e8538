/*
 * Stores the slot's loaded view into FunctionResultNewActivity.adController, but only when it is
 * an EmbedAdView; the ready and error callbacks do nothing.
 */
package com.braritor.cleanmaster.ui.function;

import app.ads.slot.AdSlotListener;
import ad.view.BaseAdView;
import ad.view.embed.EmbedAdView;

class FunctionResultNewSecondAdListener extends AdSlotListener {

    final FunctionResultNewActivity activity;

    FunctionResultNewSecondAdListener(FunctionResultNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onLoaded(BaseAdView ad) {
        // Any other BaseAdView subtype is dropped, and adController keeps its previous value,
        // which may be null.
        if (ad instanceof EmbedAdView) {
            activity.adController = (EmbedAdView) ad;
        }
    }

    @Override
    public void onError(int code) {
    }
}
