/*
 * Requests one express banner from the ad SDK, sized to the full screen width in dp with the
 * height left to the SDK, and keeps it for AttachedAdView.attachTo to place. show reports
 * onRequest once the load is issued, and later onFilled or onRequestFailed from the load callback.
 * Clicks become onClick. The view field is set only on fill, so an attachTo before then finds no
 * view and does nothing. reset destroys the held ad before BaseAdView clears the view.
 */
package ad.adapter.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import ad.model.AdPlacement;
import ad.view.attach.AttachedAdView;
import app.ads.AdUtils;

/**
 * Pangle express banner, screen wide. attachTo puts its view in the container.
 */
public class BannerAd extends AttachedAdView {

    /**
     * Set on fill, and destroyed and nulled by reset.
     */
    public TTNativeExpressAd expressAd;

    public BannerAd(AdPlacement adContext) {
        super(adContext);
    }

    @Override
    public void reset() {
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        super.reset();
    }

    @Override
    public void show(Context context) {
        if (adContext == null) {
            return;
        }
        // The SDK load needs an Activity, so any other context fails at once with -100 and no
        // request is made.
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onRequestFailed(-100);
            }
            return;
        }
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        // The width is the screen's pixel width turned into dp, e.g. 1080 px at density 3 gives
        // 360 dp; a height of 0 leaves the height to the ad.
        adNative.loadBannerExpressAd(new AdSlot.Builder()
                .setCodeId(adContext.placementId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(AdUtils.pxToDp(AdUtils.getScreenWidth()), 0)
                .build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onRequestFailed(code);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty reply counts as a failure with -1.
                if (ads == null || ads.isEmpty()) {
                    if (listener != null) {
                        listener.onRequestFailed(-1);
                    }
                    return;
                }
                // Only the first ad is kept, since the slot asks for one.
                expressAd = ads.get(0);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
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
                    public void onRenderFail(View view, String message, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                    }
                });
                // The view is taken before render starts, and onFilled fires without waiting for
                // any render callback.
                view = expressAd.getExpressAdView();
                expressAd.render();
                if (listener != null) {
                    listener.onFilled();
                }
            }
        });
        // onRequest fires as soon as the load call returns and is not tied to the load callbacks.
        if (listener != null) {
            listener.onRequest();
        }
    }
}
