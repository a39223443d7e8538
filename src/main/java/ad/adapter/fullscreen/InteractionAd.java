/*
 * Loads one interstitial express ad from the ad SDK and holds it, together with the Activity,
 * until execute shows it over that Activity. show must come first and must be given an Activity.
 * execute does nothing before a fill, after a reset, or once the Activity is finishing. Listener
 * events follow the ad: onFilled once render starts, onShow when it appears, onClick, and onClose
 * on dismiss. Dismiss also posts AdClosedEvent and resets the adapter, and a load error reports
 * onRequestFailed and resets it too.
 */
package ad.adapter.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.braritor.cleanmaster.event.EventBus;

import java.util.List;

import ad.model.AdPlacement;
import ad.stub.AdClosedEvent;
import ad.view.render.RenderAdView;
import app.ads.AdUtils;
import app.overlay.manager.OverlayManager;

/**
 * Pangle interstitial in a dialog ("dialog" style): loaded by show, shown over the Activity by
 * execute.
 */
public class InteractionAd extends RenderAdView {

    public TTNativeExpressAd expressAd;

    /**
     * The Activity given to show, kept so execute can use it; reset clears it, so a dismissed ad
     * no longer refers to it.
     */
    public Activity activity;

    public InteractionAd(AdPlacement adContext) {
        super(adContext);
    }

    @Override
    public void reset() {
        activity = null;
        // The SDK ad is destroyed before the reference is dropped, and only then does BaseAdView
        // clear the view.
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
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onRequestFailed(-100);
            }
            return;
        }
        activity = (Activity) context;
        // Two thirds of the screen width, square.
        float size = AdUtils.pxToDp(AdUtils.getScreenWidth()) * 2 / 3;
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadInteractionExpressAd(new AdSlot.Builder()
                .setCodeId(adContext.placementId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(size, size)
                .build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onRequestFailed(code);
                }
                // An error clears activity and any earlier ad, so a later execute returns at once.
                reset();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Unlike onError, an empty reply does not reset, so activity stays set; execute
                // still returns because expressAd is null.
                if (ads == null || ads.isEmpty()) {
                    if (listener != null) {
                        listener.onRequestFailed(-1);
                    }
                    return;
                }
                expressAd = ads.get(0);
                expressAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismiss() {
                        if (listener != null) {
                            listener.onClose();
                        }
                        // The event is posted after the listener's onClose and before reset clears
                        // the ad.
                        EventBus.getInstance().post(new AdClosedEvent());
                        reset();
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                        if (listener != null) {
                            listener.onClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (listener != null) {
                            listener.onShow();
                        }
                        // Each time the ad appears, the placement's loadCount is passed to the
                        // overlay manager.
                        OverlayManager.getInstance().showOverlay(adContext.loadCount);
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                    }
                });
                // onFilled comes right after render starts, not after onRenderSuccess.
                expressAd.render();
                if (listener != null) {
                    listener.onFilled();
                }
            }
        });
        if (listener != null) {
            listener.onRequest();
        }
    }

    @Override
    public void execute() {
        if (expressAd == null) {
            return;
        }
        // A missing or finishing Activity skips the show, and the ad stays held for a later call.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        expressAd.showInteractionExpressAd(activity);
    }
}
