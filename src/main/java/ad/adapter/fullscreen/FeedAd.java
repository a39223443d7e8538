/*
 * Requests a batch of express feed ads from the ad SDK at screen width. Each one is rendered and
 * appended to the inherited items list as a type 2 ListAdItem tagged with this placement, and
 * ListAdItem.destroy later releases it. show reports onRequest once the load is issued, then
 * either one onFilled for the whole batch or onRequestFailed. Clicks on any ad in the batch all
 * report the same onClick, with nothing to tell which ad was clicked.
 */
package ad.adapter.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import ad.model.AdPlacement;
import ad.view.list.ListAdItem;
import ad.view.list.ListAdView;
import app.ads.AdUtils;

/**
 * Pangle express feed ads: each loaded ad is rendered and added to items as type 2.
 */
public class FeedAd extends ListAdView {

    public FeedAd(AdPlacement adContext) {
        super(adContext);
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
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(context);
        // Five ads when the config gives no count.
        int count = adContext.adCount > 0 ? adContext.adCount : 5;
        adNative.loadNativeExpressAd(new AdSlot.Builder()
                .setCodeId(adContext.placementId)
                .setSupportDeepLink(true)
                .setAdCount(count)
                .setExpressViewAcceptedSize(AdUtils.pxToDp(AdUtils.getScreenWidth()), 0)
                .build(), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onRequestFailed(code);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty reply fails with -1 and adds nothing to items.
                if (ads == null || ads.isEmpty()) {
                    if (listener != null) {
                        listener.onRequestFailed(-1);
                    }
                    return;
                }
                // Items are appended, never replaced, so a second show adds to what the first
                // left; nothing in this class clears the list.
                for (TTNativeExpressAd ad : ads) {
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            if (listener != null) {
                                listener.onClick();
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                        }

                        @Override
                        public void onRenderFail(View view, String message, int code) {
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                        }
                    });
                    // Render is started for each ad, and the item is added without waiting for the
                    // render result.
                    ad.render();
                    ListAdItem item = new ListAdItem(2, ad);
                    item.placement = adContext;
                    items.add(item);
                }
                // There is one onFilled per batch, e.g. a request for 5 that returns 3 ads fires
                // it once, after all 3 new items are in the list.
                if (listener != null) {
                    listener.onFilled();
                }
            }
        });
        if (listener != null) {
            listener.onRequest();
        }
    }
}
