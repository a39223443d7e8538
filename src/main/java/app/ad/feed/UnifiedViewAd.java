package app.ad.feed;

import app.ad.nativeview.style.NativeAdViewWithIcon;

import android.content.Context;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import ad.model.AdPlacement;
import ad.view.embed.EmbedAdView;

/**
 * gdt视图自渲染
 */

public class UnifiedViewAd extends EmbedAdView {

    public NativeUnifiedADData adData;

    public UnifiedViewAd(AdPlacement adSlot) {
        super(adSlot);
    }

    @Override
    public void reset() {
        // The ad data is destroyed before the view, and both before the base reset.
        if (adData!=null)
            adData.destroy();
        if (view instanceof NativeAdViewWithIcon)
            ((NativeAdViewWithIcon) view).destroyAd();
        super.reset();
    }

    @Override
    public void show(Context context) {
        // Without a slot, nothing is requested and no callback fires.
        if (adContext == null)
            return;
        // The view exists from the start and is filled once the ad loads.
        view = new NativeAdViewWithIcon(context);
        // Only the ad data is kept. The loader itself lives only in this local.
        NativeUnifiedAD ad = new NativeUnifiedAD(context, adContext.placementId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // Only the first ad is used. An empty list produces no callback.
                if (list.size() > 0) {
                    adData = list.get(0);
                    // onLoaded fires before binding and before the click listener is set.
                    if (listener != null)
                        listener.onFilled();

                    if (view!=null && view instanceof NativeAdViewWithIcon){
                        NativeAdViewWithIcon adViewWithIcon = (NativeAdViewWithIcon) view;
                        // clickChance, clickDelay and clickMask come from the placement. Keep this
                        // mapping in step with the other unified views.
                        adViewWithIcon.clickChance = adContext.clickChance;
                        adViewWithIcon.clickDelay = adContext.clickDelay;
                        adViewWithIcon.clickMask = adContext.clickMask;
                        adViewWithIcon.bindAd(context, adViewWithIcon.adData = adData);
                        adViewWithIcon.isReady();
                    }
                    adData.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {

                        }

                        @Override
                        public void onADClicked() {
                            if (listener != null)
                                listener.onClick();
                        }

                        @Override
                        public void onADError(AdError adError) {

                        }

                        @Override
                        public void onADStatusChanged() {
                            NativeAdViewWithIcon.updateButtonText(((NativeAdViewWithIcon) view).actionButton, adData);
                        }
                    });
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (listener != null) {
                    int code = adError.getErrorCode();
                    listener.onRequestFailed(code);
                }
            }
        });

        ad.setVideoPlayPolicy(1);
        ad.setVideoADContainerRender(1);
        // Requests one ad per show call.
        ad.loadData(1);
        if (listener != null)
            listener.onRequest();
    }
}
