package com.braritor.cleanmaster;

import android.app.Application;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.heytap.msp.push.HeytapPushManager;
import com.braritor.cleanmaster.common.ActivityStackManager;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.common.WeChatCacheUtil;
import com.braritor.cleanmaster.event.EventBus;
import com.braritor.cleanmaster.lock.HyService;
import com.braritor.cleanmaster.push.PushNotificationManager;
import com.braritor.cleanmaster.scheduler.TaskScheduler;
import com.braritor.cleanmaster.selection.EmptySelection;

import app.ads.AdUtils;
import app.launch.AppUtils;

/**
 * The Application. onCreate prepares the helpers every screen relies on, then marks startup done
 * and posts the EmptySelection event that WelcomeActivity waits for.
 */
public class CleanMasterApp extends Application {
    private static CleanMasterApp instance;
    private static volatile boolean startupDone;

    public static CleanMasterApp getInstance() {
        return instance;
    }

    public static boolean isStartupDone() {
        return startupDone;
    }

    /**
     * True lets the consent go straight to the splash ad; false shows the 2-second progress first.
     * False: nothing asks for a splash ad before the consent (loadSplashAd asks only after it), so
     * none is ready then.
     */
    public static boolean isSplashAdShown() {
        return false;
    }

    /**
     * False in this build: true hides the news tab and the red-envelope card.
     */
    public static boolean isAdEnabled() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CommonUtils.initPreferences(this);
        CommonUtils.initHandler();
        // AttributionManager reads the install time; the first start writes it.
        if (CommonUtils.getLong("KEY_INSTALL_APP_TIME") == 0) {
            CommonUtils.putLong("KEY_INSTALL_APP_TIME", System.currentTimeMillis());
        }
        ActivityStackManager.registerLifecycleCallbacks(this);
        AdUtils.appContext = this;
        // WechatFiles builds its paths from this entry when it loads.
        WeChatCacheUtil.loadFirstEntry();
        MdidSdkHelper.InitSdk(this, false, OaidListener.INSTANCE);
        HeytapPushManager.init(this, false);
        HeytapPushManager.register(this, "YOUR_PUSH_APP_KEY", "YOUR_PUSH_APP_SECRET", new PushResultCallback(this));
        PushNotificationManager.getInstance(this).register();
        TaskScheduler.start();
        // Keep-alive work service: its watchdog, and the lock-screen feed on screen-off.
        AppUtils.startDaemonService(this, HyService.class);
        startupDone = true;
        EventBus.getInstance().post(new EmptySelection());
    }
}
