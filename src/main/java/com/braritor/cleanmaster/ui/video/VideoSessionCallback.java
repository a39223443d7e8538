/*
 * Ad-slot listener for VideoActivity: a loaded ad view of the render type is executed, and once an
 * ad is shown the activity's switch count returns to zero; errors are ignored.
 */
package com.braritor.cleanmaster.ui.video;

import app.ads.slot.AdSlotListener;
import ad.view.BaseAdView;
import ad.view.render.RenderAdView;

class VideoSessionCallback extends AdSlotListener {

    final VideoActivity videoActivity;

    VideoSessionCallback(VideoActivity videoActivity) {
        this.videoActivity = videoActivity;
    }

    @Override
    public void onError(int errorCode) {
    }

    @Override
    public void onShown() {
        videoActivity.switchCount = 0;
    }

    @Override
    public void onLoaded(BaseAdView adView) {
        if (adView instanceof RenderAdView) {
            ((RenderAdView) adView).execute();
        }
    }
}
