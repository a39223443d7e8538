/*
 * Wraps one feed ad with its type and placement, so a single list can hold ads from different
 * SDKs.
 */
package ad.view.list;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import ad.model.AdPlacement;

/**
 * One feed ad: type 1 holds a GDT view or native data, type 2 a Pangle express ad.
 */
public class ListAdItem {

    public int type;
    /**
     * Kept as an Object so any SDK's ad fits; destroy picks the release call from the payload's
     * runtime class.
     */
    public Object payload;
    public AdPlacement placement;

    public ListAdItem(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    public void destroy() {
        // A payload of any other class, or null, is left untouched.
        if (payload instanceof NativeExpressADView) {
            ((NativeExpressADView) payload).destroy();
        } else if (payload instanceof NativeUnifiedADData) {
            ((NativeUnifiedADData) payload).destroy();
        } else if (payload instanceof TTNativeExpressAd) {
            ((TTNativeExpressAd) payload).destroy();
        }
    }
}
