package app.ad.feed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import ad.model.AdPlacement;
import ad.view.bind.BindAdView;

/**
 * gdt 开屏广告
 */

public class SplashAdLoader extends BindAdView {

    public SplashAD splashAd;

    public SplashAdLoader(AdPlacement adSlot) {
        super(adSlot);
    }

    @Override
    public void reset() {
        // Only the reference is dropped, and no destroy call is made. After this, bindTo does
        // nothing until show runs again.
        if (splashAd !=null)
            splashAd =null;
        super.reset();
    }

    @Override
    public void show(Context context) {
        if (adContext == null)
            return;
        // SplashAD is built only from an Activity. Other contexts get error -100, and no request
        // is made.
        if (!(context instanceof Activity)){
            if (listener!=null)
                listener.onRequestFailed(-100);
            return;
        }
        splashAd = new SplashAD((Activity) context, adContext.placementId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                if (listener != null)
                    listener.onClose();
            }

            @Override
            public void onNoAD(AdError adError) {
                if (listener != null) {
                    int code = adError.getErrorCode();
                    listener.onRequestFailed(code);
                }
            }

            @Override
            public void onADPresent() {

            }

            @Override
            public void onADClicked() {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {

            }

            // Loaded is reported here, and the long argument is ignored.
            @Override
            public void onADLoaded(long l) {
                if(listener != null)
                    listener.onFilled();
            }
        });
        // Fetches the ad without showing it. bindTo shows it later in the given container.
        splashAd.fetchAdOnly();
        if (listener != null)
            listener.onRequest();
    }

    @Override
    public void bindTo(ViewGroup group) {
        // Does nothing before show, after reset, or without a container.
        if (splashAd==null || group==null)
            return;
        if (group.getChildCount() > 0)
            group.removeAllViews();
        splashAd.showAd(group);
        // onShow fires right after showAd is called, not on onADPresent.
        if (listener!=null)
            listener.onShow();
    }
}
