package ad.provider;

import app.ads.AdUtils;

import app.ad.feed.ExpressAdLoader;
import app.ad.feed.UnifiedFeedAd;
import app.ad.feed.UnifiedDataAd;
import app.ad.feed.SplashAdLoader;
import app.ad.feed.UnifiedViewAd;
import app.ad.feed.UnifiedLayoutAd;
import app.ad.feed.UnifiedCardAd;
import app.ad.feed.RewardVideoLoader;
import app.ad.feed.NativeExpressLoader;
import app.ad.feed.NativeUnifiedLoader;
import app.ad.feed.InterstitialLoader;

import ad.adapter.base.AdAdapterFactory;
import ad.model.AdPlacement;

import ad.view.BaseAdView;
import ad.view.attach.AttachedAdView;
import ad.view.list.ListAdView;
import ad.view.render.RenderAdView;
import ad.view.event.EventAdView;
import ad.view.bind.BindAdView;

import android.content.Context;

import com.qq.e.comm.managers.GDTADManager;

public class GdtAdProvider extends AdAdapterFactory {

    public boolean initialized = false;

    @Override
    public AttachedAdView createBannerAdapter(AdPlacement adSlot) {
        if (!initialized)
            load(AdUtils.appContext);
        return new ExpressAdLoader(adSlot);
    }

    @Override
    public ListAdView createExpressAdapter(AdPlacement adSlot) {
        if (!initialized)
            load(AdUtils.appContext);
        return new NativeExpressLoader(adSlot);
    }

    @Override
    public BaseAdView createFeedAdapter(AdPlacement adSlot) {
        if (!initialized)
            load(AdUtils.appContext);
        BaseAdView view;
        if (adSlot.slotType == 2) {
            view = new UnifiedCardAd(adSlot);
        } else if (adSlot.slotType == 1) {
            view = new NativeUnifiedLoader(adSlot);
        } else if (adSlot.slotType == 4) {
            view = new UnifiedFeedAd(adSlot);
        } else if (adSlot.slotType == 5) {
            view = new UnifiedLayoutAd(adSlot);
        } else if (adSlot.slotType == 7) {
            view = new UnifiedViewAd(adSlot);
        } else if (adSlot.slotType == 3) {
            view = new UnifiedDataAd(adSlot);
        } else {
            view = null;
        }
        return view;
    }

    @Override
    public RenderAdView createEmbeddedAdapter(AdPlacement adSlot) {
        if (!initialized)
            load(AdUtils.appContext);
        return new InterstitialLoader(adSlot);
    }

    @Override
    public EventAdView createRewardAdapter(AdPlacement adSlot) {
        if (!initialized)
            load(AdUtils.appContext);
        return new RewardVideoLoader(adSlot);
    }

    @Override
    public RenderAdView createDrawAdapter(AdPlacement adSlot) {
        return null;
    }

    @Override
    public BindAdView createSplashAdapter(AdPlacement adSlot) {
        if (!initialized)
            load(AdUtils.appContext);
        return new SplashAdLoader(adSlot);
    }

    @Override
    public synchronized void load(Context context) {
        if (initialized)
            return;
        GDTADManager.getInstance().initWith(context, AdUtils.gdtAppId);
        initialized = true;
    }
}
