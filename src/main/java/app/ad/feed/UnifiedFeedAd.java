package app.ad.feed;

import android.content.Context;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import ad.model.AdPlacement;
import ad.view.list.ListAdItem;
import ad.view.list.ListAdView;

/**
 * gdt 原生广告，一次加载多条
 */

public class UnifiedFeedAd extends ListAdView {
    public NativeUnifiedAD unifiedAd;

    public UnifiedFeedAd(AdPlacement adSlot) {
        super(adSlot);
    }

    @Override
    public void show(Context context) {
        // Without a slot, nothing is requested and no callback fires. Unlike the express loader,
        // any Context is accepted here.
        if (adContext == null)
            return;
        unifiedAd = new NativeUnifiedAD(context, adContext.placementId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // An empty list produces neither onLoaded nor onError.
                if (list.size() > 0) {
                    ArrayList items = new ArrayList<>();
                    for (int i=0; i<list.size(); i++) {
                        NativeUnifiedADData data = list.get(i);
                        ListAdItem item = new ListAdItem(1, data);
                        item.placement = adContext;
                        // Each item gets its own event listener, but clicks on any item go to the
                        // one slot listener.
                        data.setNativeAdEventListener(new NativeADEventListener() {
                            @Override
                            public void onADExposed() {

                            }

                            @Override
                            public void onADClicked() {
                                if (listener!=null)
                                    listener.onClick();
                            }

                            @Override
                            public void onADError(AdError adError) {

                            }

                            @Override
                            public void onADStatusChanged() {

                            }
                        });
                        items.add(item);
                    }
                    // New items are appended to any already held, so repeated loads accumulate.
                    UnifiedFeedAd.this.items.addAll(items);
                    if (listener!=null)
                        listener.onFilled();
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
        // 未配置条数时默认加载 5 条
        unifiedAd.loadData(adContext.adCount>0 ? adContext.adCount : 5);
        if (listener != null)
            listener.onRequest();
    }
}
