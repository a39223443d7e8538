/*
 * Wraps the SDK banner view as an attached ad view. show() builds a banner for the placement id
 * and stores it through setAdView. It then maps the SDK's ready, failed and click callbacks to the
 * listener's onFilled, onRequestFailed(-1) and onClick, and finally reports onRequest. reset()
 * destroys the held banner before the base reset runs.
 */
package ad.adapter.baidu;

import android.content.Context;
import android.view.View;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;

import org.json.JSONObject;

import ad.model.AdPlacement;
import ad.view.attach.AttachedAdView;

public class BannerAdapter extends AttachedAdView {

    public BannerAdapter(AdPlacement adContext) {
        super(adContext);
    }

    @Override
    public void reset() {
        // Only SDK banners need destroy(); any other view held in view is left to the base reset.
        if (view instanceof AdView) {
            ((AdView) view).destroy();
        }
        super.reset();
    }

    @Override
    public void show(Context context) {
        // A null placement ends show() without any listener callback.
        if (adContext == null) {
            return;
        }

        AdView adView = new AdView(context, adContext.placementId);
        setAdView(adView);
        adView.setListener(new AdViewListener() {
            @Override
            public void onAdFailed(String reason) {
                if (listener != null) {
                    // Every SDK failure maps to the fixed code -1, and the text reason is dropped.
                    listener.onRequestFailed(-1);
                }
            }

            @Override
            public void onAdSwitch() {
            }

            @Override
            public void onAdShow(JSONObject info) {
            }

            @Override
            public void onAdReady(AdView adView) {
                if (listener != null) {
                    listener.onFilled();
                }
            }

            @Override
            public void onAdClick(JSONObject info) {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onAdClose(JSONObject info) {
            }

        });
        if (listener != null) {
            listener.onRequest();
        }
    }

    /**
     * Passing the view that is already held skips the destroy, so re-setting the same banner keeps
     * it alive; a previous view that is not an SDK banner is replaced without cleanup.
     */
    public void setAdView(View v) {
        // Destroy the previous banner before replacing it
        if (view != null && view != v) {
            if (view instanceof AdView) {
                ((AdView) view).destroy();
            }
        }
        view = v;
    }
}
