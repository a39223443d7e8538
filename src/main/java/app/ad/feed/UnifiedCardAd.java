package app.ad.feed;

import android.content.Context;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import ad.model.AdPlacement;
import app.ad.nativeview.style.MultiPatternAdView;
import ad.view.attach.AttachedAdView;

/**
 * gdt 原生自渲染广告
 */

public class UnifiedCardAd extends AttachedAdView {
    public NativeUnifiedAD unifiedAd;
    public NativeUnifiedADData adData;

    public UnifiedCardAd(AdPlacement adSlot) {
        super(adSlot);
    }

    @Override
    public void reset() {
        // The ad data is destroyed before the view, and both before the base reset.
        if (adData!=null)
            adData.destroy();
        if (view!=null && view instanceof MultiPatternAdView){
            ((MultiPatternAdView)view).destroyAd();
        }
        super.reset();
    }

    @Override
    public void show(Context context) {
        // Without a slot, nothing is requested and no callback fires.
        if (adContext == null)
            return;
        // The view is created before the request so it can be attached early. It is filled once
        // the ad loads.
        view = new MultiPatternAdView(context);
        // The loader is kept in a public field, unlike the layout and view variants, which hold it
        // only locally.
        unifiedAd = new NativeUnifiedAD(context, adContext.placementId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // Only the first ad is used. An empty list produces no callback.
                if (list.size() > 0) {
                    adData = list.get(0);
                    // onLoaded fires before binding and before the click listener is set.
                    if (listener != null)
                        listener.onFilled();

                    if (view!=null && view instanceof MultiPatternAdView){
                        MultiPatternAdView cardView = (MultiPatternAdView) view;
                        // clickChance, clickDelay and clickMask come from the placement. Keep this
                        // mapping in step with the other unified views.
                        cardView.clickChance = adContext.clickChance;
                        cardView.clickDelay = adContext.clickDelay;
                        cardView.clickMask = adContext.clickMask;
                        cardView.bindAd(context, cardView.adData = adData);
                        cardView.isReady();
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
                            MultiPatternAdView.updateButtonText(((MultiPatternAdView) view).actionButton, adData);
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
        unifiedAd.setVideoPlayPolicy(1);
        unifiedAd.setVideoADContainerRender(1);
        // Requests one ad.
        unifiedAd.loadData(1);
        if (listener != null)
            listener.onRequest();
    }
}
