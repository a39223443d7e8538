// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not on Maven Central): the ad
// loader. Each load answers later on the main looper through its listener: no code id gives
// onError with the SDK's no-ad code, otherwise placeholder ads (as many template ads as the slot's
// ad count).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {

    /** The SDK's "no ad" code. */
    private static final int NO_AD = 20001;

    private static final String NO_AD_MESSAGE = "no ad for an empty code id";

    /** What every load listener hears when the load cannot be filled. */
    public interface ErrorListener {

        void onError(int code, String message);
    }

    public interface NativeExpressAdListener extends ErrorListener {

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener extends ErrorListener {

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener extends ErrorListener {

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context context;

    private final Handler handler = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpressAds(slot, listener);
    }

    private void loadExpressAds(final AdSlot slot, final NativeExpressAdListener listener) {
        answer(slot, listener, () -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < slot.getAdCount(); i++) {
                ads.add(new TTNativeExpressAd(context, slot));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        answer(slot, listener, () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        answer(slot, listener, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        });
    }

    /** The placeholder answers at once, well inside any timeout, so onTimeout is not reported. */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeoutMillis) {
        answer(slot, listener, () -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }

    /** Answers later on the main looper: the no-ad error for an empty code id, else the fill. */
    private void answer(final AdSlot slot, final ErrorListener listener, final Runnable fill) {
        handler.post(() -> {
            if (TextUtils.isEmpty(slot.getCodeId())) {
                listener.onError(NO_AD, NO_AD_MESSAGE);
            } else {
                fill.run();
            }
        });
    }
}
