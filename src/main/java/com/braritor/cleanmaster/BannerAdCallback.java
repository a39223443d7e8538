/*
 * Receives the result of the banner ad request started by MainActivity and, when an attachable ad
 * arrives, stores it on the activity and attaches it to the exit dialog's ad container; load
 * errors are ignored.
 */
package com.braritor.cleanmaster;

import ad.view.BaseAdView;
import ad.view.attach.AttachedAdView;
import app.ads.slot.AdSlotListener;

class BannerAdCallback extends AdSlotListener {
    final MainActivity activity;

    BannerAdCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onError(int errCode) {

    }

    @Override
    public void onLoaded(BaseAdView ad) {
        if (ad instanceof AttachedAdView) {
            activity.bannerAd = (AttachedAdView) ad;
            activity.bannerAd.attachTo(activity.container);
        }
    }
}
