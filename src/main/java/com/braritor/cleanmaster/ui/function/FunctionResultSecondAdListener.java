/*
 * Stores the slot's loaded view into FunctionResultActivity.adController, but only when it is an
 * AttachedAdView; the ready and error callbacks do nothing.
 */
package com.braritor.cleanmaster.ui.function;

import app.ads.slot.AdSlotListener;
import ad.view.BaseAdView;
import ad.view.attach.AttachedAdView;

class FunctionResultSecondAdListener extends AdSlotListener {

    final FunctionResultActivity activity;

    FunctionResultSecondAdListener(FunctionResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onLoaded(BaseAdView ad) {
        // Any other BaseAdView subtype is dropped, and adController keeps its previous value,
        // which may be null.
        if (ad instanceof AttachedAdView) {
            activity.adController = (AttachedAdView) ad;
        }
    }

    @Override
    public void onError(int code) {
    }
}
