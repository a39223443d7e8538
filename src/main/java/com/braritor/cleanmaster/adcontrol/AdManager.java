package com.braritor.cleanmaster.adcontrol;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.braritor.cleanmaster.common.ActivityStackManager;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.dialog.AutoOptimizeDialog;

import ad.view.embed.EmbedAdView;
import ad.view.BaseAdView;
import app.ad.scene.AdScene;
import app.ads.AdUtils;
import app.ads.slot.AdSlotListener;
import app.cache.AdConfigManager;
import app.launch.AppUtils;
import app.screens.AdDisplayActivity;

/**
 * The app's own ads outside its screens: the auto-optimise screen while the user is elsewhere
 * (checked every 15 s), its card, and the interstitial after the lock-screen news closes.
 */
public class AdManager {

    /** At most one auto-optimise screen per hour. */
    private static final long AUTO_OPTIMIZE_INTERVAL_MS = 3600 * 1000L;
    private static final String KEY_AUTO_OPTIMIZE_TIME = "auto_optimize_show_time";

    private static volatile AdManager instance;

    private BaseAdView dialogAd;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the auto-optimise screen when the app is in the background, the phone is in use, its
     * scene has a config and the last one is an hour old.
     */
    public void tryShowAd() {
        if (ActivityStackManager.isForeground() || !CommonUtils.isScreenOnAndUnlocked()) {
            return;
        }
        if (AdConfigManager.getConfig(AdScene.DIALOG_AUTO_OPTIMIZE.adCode) == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - CommonUtils.getLong(KEY_AUTO_OPTIMIZE_TIME) < AUTO_OPTIMIZE_INTERVAL_MS) {
            return;
        }
        CommonUtils.putLong(KEY_AUTO_OPTIMIZE_TIME, now);
        Intent intent = new Intent(AdUtils.appContext, AutoOptimizeDialog.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AdUtils.startLater(intent);
    }

    /**
     * The news-close interstitial. The closing screen is finishing, so the ad gets a screen of
     * its own.
     */
    public void loadAd(Activity activity) {
        int adCode = AdScene.NEWS_CLOSE_INTERSTITIAL.adCode;
        if (AdConfigManager.getConfig(adCode) == null) {
            return;
        }
        Intent intent = new Intent(activity, AdDisplayActivity.class);
        intent.putExtra(AdDisplayActivity.EXTRA_AD_CODE, adCode);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /** The auto-optimise screen's card, put in the container once it has loaded. */
    public void showAdIn(final ViewGroup container) {
        releaseAd();
        AppUtils.createAdInstance(container.getContext(), AdScene.DIALOG_AUTO_OPTIMIZE.adCode, new AdSlotListener() {
            @Override
            public void onError(int code) {
            }

            @Override
            public void onLoaded(BaseAdView ad) {
                dialogAd = ad;
                if (ad instanceof EmbedAdView) {
                    ((EmbedAdView) ad).attachTo(container);
                }
            }
        });
    }

    public void releaseAd() {
        if (dialogAd != null) {
            dialogAd.reset();
            dialogAd = null;
        }
    }
}
