/*
 * Runs a splash ad inside a container that other code must store in AdUtils.adContainer before
 * show(); without it, show() reports -100 and stops. The SDK splash is created with the placement
 * id, and its callbacks map to the listener: loaded to onFilled, failure to onRequestFailed(-1)
 * and click to onClick. Both dismissal and landing-page close map to onClose. reset() destroys the
 * splash and clears the shared container.
 */
package ad.adapter.baidu;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashLpCloseListener;

import ad.model.AdPlacement;
import app.ads.AdUtils;
import ad.view.bind.BindAdView;

public class SplashAdapter extends BindAdView {

    public SplashAd splashAd;

    public SplashAdapter(AdPlacement adContext) {
        super(adContext);
    }

    @Override
    public void reset() {
        if (splashAd != null) {
            splashAd.destroy();
            // The container is a static shared slot, so after this clear any show() fails with
            // -100 until new code stores a container. It is cleared only when a splash existed.
            AdUtils.adContainer = null;
            splashAd = null;
        }
        super.reset();
    }

    /**
     * Left empty because show() takes its container from AdUtils.adContainer rather than from this
     * call.
     */
    @Override
    public void bindTo(ViewGroup container) {

    }

    @Override
    public void show(Context context) {
        if (adContext == null) {
            return;
        }
        ViewGroup container = AdUtils.adContainer;
        if (container == null) {
            if (listener != null) {
                listener.onRequestFailed(-100);
            }
            return;
        }

            splashAd = new SplashAd(context, container, new SplashLpCloseListener() {
            // This and onLpClosed both report onClose, so a listener can hear onClose from either
            // path.
            public void onAdDismissed() {
                Log.i("RSplashActivity", "onAdDismissed");
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onAdFailed(String reason) {
                Log.i("RSplashActivity", reason);
                if (listener != null) {
                    listener.onRequestFailed(-1);
                }
            }

            @Override
            public void onADLoaded() {
                if (listener != null) {
                    listener.onFilled();
                }
            }

            @Override
            public void onAdPresent() {
                Log.i("RSplashActivity","onAdPresent");
            }

            @Override
            public void onLpClosed() {
                if (listener != null) {
                   listener.onClose();
                }
            }

            @Override
            public void onAdClick() {
                Log.i("RSplashActivity","onAdClick");
                if (listener != null) {
                    listener.onClick();
                }
            }
        }, adContext.placementId, true);

        // onRequest is reported after the SDK splash is constructed with the container and
        // listener.
        if (listener != null) {
            listener.onRequest();
        }
    }
}
