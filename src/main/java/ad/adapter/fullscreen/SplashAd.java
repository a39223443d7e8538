/*
 * Loads one splash ad from the ad SDK, sized to the whole screen in dp, and holds it until the
 * screen calls bindTo with a container. show reports onRequest once the load is issued, then
 * onFilled, or onRequestFailed with the SDK's error code, or -1 on timeout. bindTo takes the
 * splash view at that moment and puts it alone in the container through showIn, which reports
 * onShow. Clicks report onClick, while a skip and the end of the ad's time both report onClose.
 */
package ad.adapter.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import ad.model.AdPlacement;
import ad.view.bind.BindAdView;
import app.ads.AdUtils;

/**
 * Pangle splash: fetched by show, its view put in the bound container by bindTo. Skip and the end
 * of its time report onClose.
 */
public class SplashAd extends BindAdView {

    /**
     * Set on fill and cleared by reset; bindTo reads it.
     */
    public TTSplashAd splashAd;

    public SplashAd(AdPlacement adContext) {
        super(adContext);
    }

    @Override
    public void reset() {
        splashAd = null;
        super.reset();
    }

    @Override
    public void show(Context context) {
        if (adContext == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onRequestFailed(-100);
            }
            return;
        }
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        // The size is the full screen in dp, e.g. 1080 by 2340 px at density 3 gives 360 by 780.
        // The trailing 3000 is the wait handed to the SDK, and a load that runs past it ends in
        // onTimeout.
        adNative.loadSplashAd(new AdSlot.Builder()
                .setCodeId(adContext.placementId)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(AdUtils.pxToDp(AdUtils.getScreenWidth()), AdUtils.pxToDp(AdUtils.getScreenHeight()))
                .build(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onRequestFailed(code);
                }
            }

            // A timeout fails with -1, so by its code alone the listener cannot tell it apart from
            // other -1 failures.
            @Override
            public void onTimeout() {
                if (listener != null) {
                    listener.onRequestFailed(-1);
                }
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                splashAd = ad;
                splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (listener != null) {
                            listener.onClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        if (listener != null) {
                            listener.onClose();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (listener != null) {
                            listener.onClose();
                        }
                    }
                });
                if (listener != null) {
                    listener.onFilled();
                }
            }
        }, 3000);
        if (listener != null) {
            listener.onRequest();
        }
    }

    @Override
    public void bindTo(ViewGroup group) {
        // Before a fill, or with no container, nothing happens and onShow is not reported.
        if (splashAd == null || group == null) {
            return;
        }
        // The view is fetched at bind time, not at load. showIn detaches it from any earlier
        // parent, so binding again moves it to the new container.
        view = splashAd.getSplashView();
        showIn(group);
    }
}
