package ad.model;

import ad.view.BaseAdView;

import androidx.collection.LruCache;

public class AdLruCache extends LruCache<String, BaseAdView> {

    public AdLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public void entryRemoved(boolean evicted, String key, BaseAdView oldValue, BaseAdView newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        if (oldValue != null) {
            oldValue.reset();
        }
    }
}
