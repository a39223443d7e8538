package ad.model;

import ad.view.BaseAdView;

import androidx.collection.LruCache;

public class AdMemoryCache {

    public LruCache<String, BaseAdView> cache;
    public static volatile AdMemoryCache instance;

    public AdMemoryCache() {
        cache = new AdLruCache(10);
    }

    public static AdMemoryCache getInstance() {
        if (instance == null) {
            synchronized (AdMemoryCache.class) {
                if (instance == null) {
                    instance = new AdMemoryCache();
                }
            }
        }
        return instance;
    }

    public synchronized BaseAdView getCached(String key) {
        return cache.get(key);
    }

    public synchronized void putCached(String key, BaseAdView item) {
        cache.put(key, item);
    }

}
