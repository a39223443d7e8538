/*
 * Loads one portrait reward video from the ad SDK in show and plays it in execute, on the Activity
 * that show received. The listener sees onRequest when the load is issued, then onFilled or
 * onRequestFailed, and later onShow, onClick from the video bar, and onClose, after which the
 * adapter resets. A reward reaches the slot's AdSlotListener only when the SDK marks it verified,
 * whatever its amount or name. execute drops the held video once playback starts, so playing again
 * needs a new show.
 */
package ad.adapter.fullscreen;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import ad.model.AdPlacement;
import ad.view.event.EventAdView;
import app.ads.slot.AdSlotListener;

/**
 * Pangle reward video: loaded by show, played by execute. A verified reward reaches the slot
 * listener's onRewarded.
 */
public class RewardVideoAd extends EventAdView {

    public TTRewardVideoAd rewardVideoAd;

    /**
     * Set by show, read by execute and cleared by reset.
     */
    public Activity activity;

    public RewardVideoAd(AdPlacement adContext) {
        super(adContext);
    }

    @Override
    public void reset() {
        activity = null;
        rewardVideoAd = null;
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
        // Stored before the load, because execute takes no Activity of its own.
        activity = (Activity) context;
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        adNative.loadRewardVideoAd(new AdSlot.Builder()
                .setCodeId(adContext.placementId)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onRequestFailed(code);
                }
                // A failed load clears activity and any older video, so a later execute returns at
                // once.
                reset();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // execute needs only this reference; it does not wait for onRewardVideoCached,
                // which is empty here.
                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (listener != null) {
                            listener.onShow();
                        }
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
                        // onClose is reported before reset, so the listener runs while this
                        // adapter's fields are still set.
                        reset();
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onVideoError() {
                    }

                    @Override
                    public void onRewardVerify(boolean verified, int amount, String name, int code, String message) {
                        // Both checks must pass. An unverified reward, a missing listener or a
                        // listener with no slot listener gives nothing, and the amount, name and
                        // code are ignored.
                        if (verified && listener != null) {
                            AdSlotListener slotListener = listener.getAdSlotListener();
                            if (slotListener != null) {
                                slotListener.onRewarded();
                            }
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // onFilled fires as soon as the video loads, without waiting for caching.
                if (listener != null) {
                    listener.onFilled();
                }
            }

            @Override
            public void onRewardVideoCached() {
            }
        });
        if (listener != null) {
            listener.onRequest();
        }
    }

    @Override
    public void execute() {
        if (rewardVideoAd == null) {
            // There is nothing to play before a fill, or once the video has already been played.
            return;
        }
        // A missing or finishing Activity gets no playback, and the video stays held for a later
        // call.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        rewardVideoAd.showRewardVideoAd(activity);
        // Each loaded video plays once.
        rewardVideoAd = null;
    }
}
