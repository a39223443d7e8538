package app.ad.feed;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

import ad.model.AdPlacement;
import app.ad.nativeview.style.FourStyleAdView;
import ad.view.bind.BindAdView;

/**
 * gdt 原生自渲染广告
 */

public class UnifiedDataAd extends BindAdView {
    public NativeUnifiedAD unifiedAd;
    public NativeUnifiedADData unifiedAdData;

    public UnifiedDataAd(AdPlacement adSlot) {
        super(adSlot);
    }

    @Override
    public void reset() {
        // The ad data is destroyed first, then the FourStyleAdView, and only then does the base
        // reset run.
        if (unifiedAdData !=null){
            unifiedAdData.destroy();
        }
        if (view!=null && view instanceof FourStyleAdView){
            ((FourStyleAdView)view).destroyAd();
        }
        super.reset();
    }

    @Override
    public void show(Context context) {
        // Without a slot, nothing is requested and no callback fires.
        if (adContext == null)
            return;

        // The view is created before the request, so bindTo can attach it before the ad arrives.
        // It is filled in on load.
        view = new FourStyleAdView(context);
        unifiedAd = new NativeUnifiedAD(context, adContext.placementId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // Only the first ad is used. An empty list produces no callback at all.
                if (list.size() > 0) {
                    unifiedAdData = list.get(0);
                    // onLoaded fires before the data is bound to the view and before click
                    // tracking is set up.
                    if (listener != null)
                        listener.onFilled();

                    if (view!=null && view instanceof FourStyleAdView){
                        FourStyleAdView unifiedAdView = (FourStyleAdView) view;
                        // The view's clickChance, clickDelay and clickMask are copied from the
                        // placement. Keep this mapping when changing either class.
                        unifiedAdView.clickChance = adContext.clickChance;
                        unifiedAdView.clickDelay = adContext.clickDelay;
                        unifiedAdView.clickMask = adContext.clickMask;
                        // The data is stored on the view and passed to bindAd in the same
                        // expression.
                        unifiedAdView.bindAd(context, unifiedAdView.adData = unifiedAdData);
                    }
                    unifiedAdData.setNativeAdEventListener(new NativeADEventListener() {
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
        unifiedAd.setMaxVideoDuration(0);
        unifiedAd.setMinVideoDuration(0);
        unifiedAd.setVideoADContainerRender(1);
        unifiedAd.loadData(1);
        if (listener != null)
            listener.onRequest();
    }

    @Override
    public void bindTo(ViewGroup group) {
        // Does nothing before show has created the view, or when no container is given.
        if (view==null || group==null)
            return;
        if (group.getChildCount() > 0)
            group.removeAllViews();
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup){
            ((ViewGroup) parent).removeView(view);
        }
        // The ad view fills the whole container.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        group.addView(view,params);
        if (listener!=null)
            listener.onShow();
    }
}
