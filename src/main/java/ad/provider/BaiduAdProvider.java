package ad.provider;

import app.ads.AdUtils;

import ad.adapter.base.AdAdapterFactory;
import ad.model.AdPlacement;
import ad.adapter.baidu.BannerAdapter;
import ad.adapter.baidu.SplashAdapter;
import ad.adapter.baidu.InterstitialAdapter;

import ad.view.BaseAdView;
import ad.view.attach.AttachedAdView;
import ad.view.list.ListAdView;
import ad.view.render.RenderAdView;
import ad.view.event.EventAdView;
import ad.view.bind.BindAdView;

import android.content.Context;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AppActivity;
import com.baidu.mobads.MobadsPermissionSettings;

public class BaiduAdProvider extends AdAdapterFactory {

    public boolean initialized = false;

    @Override
    public AttachedAdView createBannerAdapter(AdPlacement adSlot) {
        if (!initialized)
            load(AdUtils.appContext);
        return new BannerAdapter(adSlot);
    }

    @Override
    public ListAdView createExpressAdapter(AdPlacement adSlot) {
        if (!initialized)
            load(AdUtils.appContext);
        return null;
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
        return new InterstitialAdapter(adSlot);
    }

    @Override
    public EventAdView createRewardAdapter(AdPlacement adSlot) {
        if (!initialized)
            load(AdUtils.appContext);
        return null;
    }

    @Override
    public RenderAdView createDrawAdapter(AdPlacement adSlot) {
        return null;
    }

    @Override
    public BindAdView createSplashAdapter(AdPlacement adSlot) {
        if (!initialized)
            load(AdUtils.appContext);
        return new SplashAdapter(adSlot);
    }

    @Override
    public synchronized void load(Context context) {
        if (initialized)
            return;
        MobadsPermissionSettings.setPermissionReadDeviceID(true);
        MobadsPermissionSettings.setPermissionAppList(true);
        MobadsPermissionSettings.setPermissionLocation(true);
        MobadsPermissionSettings.setPermissionStorage(true);
        AdView.setAppSid(context, AdUtils.baiduAppSid);
        AppActivity.canLpShowWhenLocked(true);
        initialized = true;
    }
}
