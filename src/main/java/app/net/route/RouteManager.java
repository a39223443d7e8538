package app.net.route;

import java.util.HashMap;
import java.util.Map;

import ad.adapter.base.AdAdapterFactory;
import ad.model.AdPlacement;
import ad.provider.BaiduAdProvider;
import ad.provider.GdtAdProvider;
import ad.provider.ToutiaoAdProvider;
import ad.view.BaseAdView;

/**
 * The ad networks by key: network 1 is Pangle, 2 GDT, 3 Baidu (the slot picks the key by the
 * request's network number).
 */
public class RouteManager {

    private static volatile RouteManager instance;

    public final Map<String, AdAdapterFactory> handlers = new HashMap<>();
    public String keyFirst = ToutiaoAdProvider.class.getName();
    public String keySecond = GdtAdProvider.class.getName();
    public String keyThird = BaiduAdProvider.class.getName();

    private RouteManager() {
        handlers.put(keyFirst, new ToutiaoAdProvider());
        handlers.put(keySecond, new GdtAdProvider());
        handlers.put(keyThird, new BaiduAdProvider());
    }

    public static RouteManager getInstance() {
        if (instance == null) {
            synchronized (RouteManager.class) {
                if (instance == null) {
                    instance = new RouteManager();
                }
            }
        }
        return instance;
    }

    /**
     * Native cards (slot types 5 and 7) come from the network's self-rendered ads.
     */
    public BaseAdView route(AdPlacement model) {
        String key;
        if (model.network == 1) {
            key = keyFirst;
        } else if (model.network == 2) {
            key = keySecond;
        } else if (model.network == 3) {
            key = keyThird;
        } else {
            return null;
        }
        AdAdapterFactory factory = handlers.get(key);
        return factory == null ? null : factory.createFeedAdapter(model);
    }
}
