/*
 * Defines every ad placement as a constant that ties together a placement code, the AdSlot route
 * class that serves it, a numeric ad code and an extra string. findByCode maps a numeric code back
 * to its constant. createAd builds a route object for a given class and passes the constant in, so
 * the route is bound to its scene. Enum constants exist once per process, so their public mutable
 * fields act as shared global state.
 */
package app.ad.scene;

import app.ads.slot.AdSlot;
import app.config.StringDecoder;
import app.route.CheckRoute;
import app.route.HomeRoute;
import app.route.LaunchRoute;
import app.route.SmallCardRoute;
import app.route.FeedRoute;
import app.route.IconCardRoute;
import app.route.RewardVideoRoute;
import app.route.SplashRoute;
import app.route.BannerRoute;
import app.route.ShowRoute;

public enum AdScene {

    /**
     * Each constant passes, in order, the placement code, the route class it is meant to use, a
     * numeric ad code that is distinct across all constants, and the extra string.
     */
    SPLASH(StringDecoder.decode(""), SplashRoute.class, 600001, ""),

    TRIGGER(StringDecoder.decode(""), LaunchRoute.class, 600002, ""),

    /**
     * Each home feature from boost through WeChat clean has a pair of constants: an INTERSTITIAL
     * one routed through HomeRoute and a COMPLETED one routed through BannerRoute or
     * SmallCardRoute.
     */
    HOME_BOOST_INTERSTITIAL(StringDecoder.decode(""), HomeRoute.class, 600010, ""),
    HOME_BOOST_COMPLETED(StringDecoder.decode(""), SmallCardRoute.class, 600025, ""),

    HOME_TRASH_COMPLETED(StringDecoder.decode(""), SmallCardRoute.class, 600024, ""),
    HOME_TRASH_INTERSTITIAL(StringDecoder.decode(""), HomeRoute.class, 600004, ""),

    HOME_POWER_COMPLETED(StringDecoder.decode(""), BannerRoute.class, 600005, ""),
    HOME_POWER_INTERSTITIAL(StringDecoder.decode(""), HomeRoute.class, 600006, ""),

    HOME_CPU_COMPLETED(StringDecoder.decode(""), BannerRoute.class, 600007, ""),
    HOME_CPU_INTERSTITIAL(StringDecoder.decode(""), HomeRoute.class, 600008, ""),

    HOME_SHORT_VIDEO_COMPLETED(StringDecoder.decode(""), BannerRoute.class, 600011, ""),
    HOME_SHORT_VIDEO_INTERSTITIAL(StringDecoder.decode(""), HomeRoute.class, 600012, ""),

    HOME_NETWORK_ACCELERATION_COMPLETED(StringDecoder.decode(""), BannerRoute.class, 600013, ""),
    HOME_NETWORK_ACCELERATION_INTERSTITIAL(StringDecoder.decode(""), HomeRoute.class, 600014, ""),

    HOME_UNINSTALL_RESIDUE_COMPLETED(StringDecoder.decode(""), BannerRoute.class, 600015, ""),
    HOME_UNINSTALL_RESIDUE_INTERSTITIAL(StringDecoder.decode(""), HomeRoute.class, 600016, ""),

    HOME_WECHAT_CLEAN_COMPLETED(StringDecoder.decode(""), SmallCardRoute.class, 600026, ""),
    HOME_WECHAT_CLEAN_INTERSTITIAL(StringDecoder.decode(""), HomeRoute.class, 600018, ""),

    HOME_BACK_INTERSTITIA(StringDecoder.decode(""), HomeRoute.class, 600019, ""),

    VIDEO_INTERSTITIA(StringDecoder.decode(""), HomeRoute.class, 600021, ""),

    OPEN_INNER_NEWS_INTERSTITIAL(StringDecoder.decode(""), HomeRoute.class, 600022, ""),

    OPEN_OUTER_NEWS_INTERSTITIAL(StringDecoder.decode(""), HomeRoute.class, 600023, ""),
    OPEN_FLOATWINDOW_INTERSTITIAL_UNION_ID(StringDecoder.decode(""), SplashRoute.class, 600028, ""),
    WECHAT_ASSISTANT_REWARD("", RewardVideoRoute.class, 600027, ""),

    HOME_BACK_BANNER(StringDecoder.decode(""), BannerRoute.class, 600020, ""),

    /**
     * These codes leave the 6000xx range: 7000xx for install events, 8000xx for the later
     * CheckRoute scenes and 900002 for the feed.
     */
    APP_INSTALL(StringDecoder.decode(""), BannerRoute.class, 700002, ""),
    APP_UNINSTALL(StringDecoder.decode(""), BannerRoute.class, 700003, ""),

    DIALOG_AUTO_OPTIMIZE(StringDecoder.decode(""), IconCardRoute.class, 600029, ""),

    NEWS_CLOSE_INTERSTITIAL("", HomeRoute.class, 600030, ""),
    NEWS_CLOSE_OUTER_INTERSTITIAL_UNION_ID("", CheckRoute.class, 600031, ""),
    OPEN_NEWS_BACK_INTERSTITIAL_UNION_ID("", HomeRoute.class, 600032, ""),

    SCREEN_ORIENTATION_PORTRAIT(StringDecoder.decode(""), CheckRoute.class, 800002, ""),

    OPEN_OTHER_APP(StringDecoder.decode(""), CheckRoute.class, 800005, ""),
    CLOSE_OTHER_APP(StringDecoder.decode(""), CheckRoute.class, 800006, ""),

    FEED("", FeedRoute.class, 900002, ""),;


    /**
     * This field is public and non-final, like adClass and extra, so a write changes it for every
     * user of this constant; findByCode reads the current value.
     */
    public int adCode;

    public final String placementCode;

    public Class<? extends AdSlot> adClass;

    public String extra;

    /**
     * Holds an AdSlot for this scene; nothing in this enum assigns it, so it stays null until it
     * is set from outside.
     */
    public AdSlot adInstance;

    AdScene(String placementCode, Class<? extends AdSlot> clazz, int adCode, String extra) {
        this.placementCode = placementCode;
        this.adCode = adCode;
        this.adClass = clazz;
        this.extra = extra;
    }

    /**
     * 获取AdScene实例
     * @param adCode
     * @return
     */
    public static AdScene findByCode(final int adCode) {
        // Linear scan over all constants. Because every code shown is distinct, at most one
        // matches: 600020 returns HOME_BACK_BANNER, while 600003 matches none and returns null, so
        // callers must null-check.
        for (AdScene scene : values()) {
            if (scene.adCode == adCode) {
                return scene;
            }
        }
        return null;
    }

    /***
     * 依据clazz创建指定路由对象
     * @param clazz
     * @return
     */
    public final AdSlot createAd(Class clazz) {
        // Compares Class objects by identity, so only the exact listed classes match; a subclass,
        // any other class or null returns null. The argument need not equal adClass:
        // SPLASH.createAd(BannerRoute.class) builds a BannerRoute bound to SPLASH.
        if (clazz == LaunchRoute.class) {
            return new LaunchRoute(this);
        } else if (clazz == CheckRoute.class) {
            return new CheckRoute(this);
        } else if (clazz == BannerRoute.class) {
            return new BannerRoute(this);
        } else if (clazz == HomeRoute.class) {
            return new HomeRoute(this);
        } else if (clazz == ShowRoute.class) {
            return new ShowRoute(this);
        } else if (clazz == SplashRoute.class) {
            return new SplashRoute(this);
        } else if (clazz == FeedRoute.class) {
            return new FeedRoute(this);
        } else if (clazz == SmallCardRoute.class) {
            return new SmallCardRoute(this);
        } else if (clazz == RewardVideoRoute.class) {
            return new RewardVideoRoute(this);
        } else if (clazz == IconCardRoute.class) {
            return new IconCardRoute(this);
        }
        return null;
    }
}
