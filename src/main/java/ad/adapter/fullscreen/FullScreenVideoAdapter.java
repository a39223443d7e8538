/*
 * Wraps the SDK full-screen video for one placement. show() needs an Activity, sizes the slot from
 * the screen in dp and loads asynchronously; the load callback keeps the ad and attaches its
 * interaction listener. execute() plays the ad once on the stored Activity. Errors and closes both
 * reset, clearing the Activity and ad; a close also posts AdClosedEvent on the app event bus, and
 * showing calls showOverlay with the placement's loadCount.
 */
package ad.adapter.fullscreen;

import com.braritor.cleanmaster.R;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import ad.model.AdPlacement;
import ad.stub.AdClosedEvent;
import app.ads.AdUtils;
import ad.view.render.RenderAdView;
import app.overlay.manager.OverlayManager;
import com.braritor.cleanmaster.event.EventBus;

/**
 * Loads a full-screen video in show() and displays it in execute(). The listener hears onRequest,
 * then onFilled or onRequestFailed, then onShow, onClick and onClose.
 */
public class FullScreenVideoAdapter extends RenderAdView {

    public TTFullScreenVideoAd fullScreenVideoAd;

    public Activity activity;

    public FullScreenVideoAdapter(AdPlacement adContext) {
        super(adContext);
    }

    @Override
    public void reset() {
        activity = null;
        fullScreenVideoAd = null;
        super.reset();
    }

    @Override
    public void show(Context context) {
        if (adContext == null) {
            return;
        }
        // -100 marks a non-Activity context, the same code the interstitial and splash adapters
        // use when they cannot start; no load is attempted.
        if (!(context instanceof Activity)) {
            if (listener != null) {
                listener.onRequestFailed(-100);
            }
            return;
        }
        activity = (Activity) context;

        // Pixel sizes come from AdUtils and can be zero or negative when unknown, which the checks
        // below cover.
        int w = AdUtils.getScreenWidth();
        int h = AdUtils.getScreenHeight();

        // Fall back to a default size when the screen size is unknown
        if (w <= 0) {
            w = 1080;
        }
        if (h <= 0) {
            h = 1920;
        }

        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);

        // The accepted size is given in dp, so the pixel sizes are converted. For example, the
        // 1080 by 1920 fallback is converted before use.
        adNative.loadFullScreenVideoAd(new AdSlot.Builder()
            .setExpressViewAcceptedSize(AdUtils.pxToDp(w), AdUtils.pxToDp(h))
            .setCodeId(adContext.placementId)
            .setSupportDeepLink(true)
            .setOrientation(TTAdConstant.VERTICAL).build(),
            new TTAdNative.FullScreenVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    if (listener != null) {
                        // The SDK's own error code is passed through, unlike the fixed -1 that the
                        // other adapters report.
                        listener.onRequestFailed(code);
                    }
                    // reset() clears activity, so a later execute() returns early until show()
                    // runs again.
                    reset();
                }

                @Override
                public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                    // The ad is stored before onFilled fires, so an execute() called from onFilled
                    // finds it.
                    fullScreenVideoAd = ad;
                    fullScreenVideoAd.setFullScreenVideoAdInteractionListener(
                        new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                if (listener != null) {
                                    listener.onShow();
                                }
                                // The overlay is tied to the moment the video shows, not to when
                                // it loads, and receives the placement's loadCount.
                                OverlayManager.getInstance().showOverlay(adContext.loadCount);
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                if (listener != null) {
                                    listener.onClick();
                                }
                            }

                            @Override
                            public void onAdClose() {
                                if (listener != null) {
                                    listener.onClose();
                                }
                                EventBus.getInstance().post(new AdClosedEvent());
                                // Closing resets the adapter, so another video needs a new show()
                                // call.
                                reset();
                            }

                            @Override
                            public void onVideoComplete() {
                            }

                            @Override
                            public void onSkippedVideo() {
                            }
                        });
                    // onFilled fires only after the interaction listener is attached, so an
                    // execute() called from onFilled still gets show and close callbacks.
                    if (listener != null) {
                        listener.onFilled();
                    }
                }

                @Override
                public void onFullScreenVideoCached() {
                }

            });

        if (listener != null) {
            listener.onRequest();
        }
    }

    @Override
    public void execute() {
        // When nothing is loaded yet, execute() returns without any callback, so a call before
        // onFilled does nothing.
        if (fullScreenVideoAd == null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Enter and exit animation resources
        activity.overridePendingTransition(R.anim.ad_enter, R.anim.ad_exit);


        fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        // Clearing the field makes each loaded video play at most once; a second execute() stops
        // at the null check.
        fullScreenVideoAd = null;
    }
}
