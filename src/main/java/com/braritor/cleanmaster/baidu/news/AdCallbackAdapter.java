/*
 * Ad slot callback that runs a loaded ad view when it is a RenderAdView; readiness, display and
 * error callbacks do nothing.
 */
package com.braritor.cleanmaster.baidu.news;

import app.ads.slot.AdSlotListener;
import ad.view.BaseAdView;
import ad.view.render.RenderAdView;

class AdCallbackAdapter extends AdSlotListener
{

    /**
     * The host activity is accepted but not kept.
     */
    AdCallbackAdapter(NewsActivity host)
    {
    }

    @Override
    public void onLoaded(BaseAdView adView)
    {
        if (adView instanceof RenderAdView) {
            ((RenderAdView)adView).execute();
        }
    }

    @Override
    public void onReady()
    {
    }

    @Override
    public void onShown()
    {
    }

    @Override
    public void onError(int reason)
    {
    }

}
