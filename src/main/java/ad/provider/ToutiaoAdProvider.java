package ad.provider;

import app.ads.AdUtils;

import ad.adapter.fullscreen.BannerAd;
import ad.adapter.fullscreen.FeedAd;
import ad.adapter.fullscreen.FullScreenVideoAdapter;
import ad.adapter.fullscreen.InteractionAd;
import ad.adapter.fullscreen.RewardVideoAd;
import ad.adapter.fullscreen.SplashAd;
import ad.adapter.base.AdAdapterFactory;
import ad.model.AdPlacement;

import ad.view.BaseAdView;
import ad.view.attach.AttachedAdView;
import ad.view.list.ListAdView;
import ad.view.render.RenderAdView;
import ad.view.event.EventAdView;
import ad.view.bind.BindAdView;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class ToutiaoAdProvider extends AdAdapterFactory {

    public boolean initialized = false;

    @Override
    public AttachedAdView createBannerAdapter(AdPlacement adSlot) {
        if (!initialized)
            load(AdUtils.appContext);
        return new BannerAd(adSlot);
    }

    @Override
    public ListAdView createExpressAdapter(AdPlacement adSlot) {
        if (!initialized)
            load(AdUtils.appContext);
        return new FeedAd(adSlot);
    }

    @Override
    public BaseAdView createFeedAdapter(AdPlacement adSlot) {
        if (!initialized)
            load(AdUtils.appContext);
        return null;
    }

    @Override
    public RenderAdView createEmbeddedAdapter(AdPlacement adSlot) {
        if (!initialized)
            load(AdUtils.appContext);
        return new FullScreenVideoAdapter(adSlot);
    }

    @Override
    public EventAdView createRewardAdapter(AdPlacement adSlot) {
        if (!initialized)
            load(AdUtils.appContext);
        return new RewardVideoAd(adSlot);
    }

    @Override
    public RenderAdView createDrawAdapter(AdPlacement adSlot) {
        if (!initialized)
            load(AdUtils.appContext);
        return new InteractionAd(adSlot);
    }

    @Override
    public BindAdView createSplashAdapter(AdPlacement adSlot) {
        if (!initialized)
            load(AdUtils.appContext);
        return new SplashAd(adSlot);
    }

    @Override
    public synchronized void load(Context context) {
        if (initialized)
            return;
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(AdUtils.pangleAppId)
                .useTextureView(true)
                .appName(AdUtils.pangleAppName)
                .titleBarTheme(1)
                .allowShowNotify(true)
                .allowShowPageWhenScreenLock(true)
                .directDownloadNetworkType(4)
                .supportMultiProcess(true).build());
        initialized = true;
    }
}
