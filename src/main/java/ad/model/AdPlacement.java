package ad.model;

import android.text.TextUtils;

public class AdPlacement {

    public int retryCount;
    public int lastLoadTime;
    public int loadCount;
    public int interval;
    public String namespace;
    public String placementId;
    public int width;
    public int height;
    public int adType;
    public int ttlSeconds = 15;
    public int priority;
    public int errorCode;
    public double ratio;

    public String cacheKey;

    public AdPlacement(String namespace, String placementId, int width, int height, int adType) {
        this.namespace = namespace;
        this.placementId = placementId;
        this.width = width;
        this.height = height;
        this.adType = adType;
    }

    public String getCacheKey() {
        if (!TextUtils.isEmpty(cacheKey))
            return cacheKey;
        cacheKey = namespace + placementId + width + height + adType + ttlSeconds + priority + System.currentTimeMillis();
        return cacheKey;
    }
}
