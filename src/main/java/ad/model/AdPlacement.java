/*
 * Carries one placement's settings from the config to an ad adapter: which SDK slot to request and
 * how the ad behaves, plus a cache key built on first use.
 */
package ad.model;

import android.text.TextUtils;

public class AdPlacement {

    public int clickChance;
    public int adCount;
    public int loadCount;
    public int interval;
    public String namespace;
    public String placementId;
    public int network;
    public int slotType;
    public int style;
    public int clickMask = 15;
    public int clickDelay;
    public int errorCode;
    public double ratio;

    public String cacheKey;

    public AdPlacement(String namespace, String placementId, int network, int slotType, int style) {
        this.namespace = namespace;
        this.placementId = placementId;
        this.network = network;
        this.slotType = slotType;
        this.style = style;
    }

    /**
     * The key is built once and then reused. It joins the fields with the current time, so two
     * placements with equal fields still get different keys, and later field changes do not alter
     * it. A non-empty cacheKey set beforehand is returned unchanged.
     */
    public String getCacheKey() {
        if (!TextUtils.isEmpty(cacheKey))
            return cacheKey;
        cacheKey = namespace + placementId + network + slotType + style + clickMask + clickDelay + System.currentTimeMillis();
        return cacheKey;
    }
}
