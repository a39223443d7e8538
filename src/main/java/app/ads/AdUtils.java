/*
 * Keeps the process-wide state the ad adapters read, set at start-up, along with small helpers
 * over it. The screen-size and dp helpers, and startLater, all read appContext, so they fail if it
 * was never set. loadAdConfig restores the last stored config reply from preferences and turns its
 * list into a ConfigResult through parseAdConfigList. Both return null rather than throw when
 * anything is missing or malformed.
 */
package app.ads;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yy.richsdk.adsdk.activity.TransparentAdActivity;

import org.json.JSONObject;

import java.util.List;
import java.util.Random;

import app.config.ConfigResult;
import app.config.StringDecoder;
import app.config.model.ConfigItem;
import app.prefs.PrefsHelper;

/**
 * The ad layer's globals: the app context, the SDK app ids, the splash container, and helpers the
 * adapters and cards share.
 */
public class AdUtils {

    /**
     * Every size helper and startLater read this, so it must be set before any adapter calls them.
     */
    public static Context appContext;
    /** The container a Baidu splash draws into. */
    public static ViewGroup adContainer;
    public static Object adsService = new AdsServiceImpl();
    /** The screen that shows a native interstitial full screen. */
    public static Class<? extends Activity> adActivityClass;
    /** GDT app id. */
    public static String gdtAppId;
    /** Pangle app id. */
    public static String pangleAppId;
    /** Baidu app sid. */
    public static String baiduAppSid;
    /** App name given to Pangle. */
    public static String pangleAppName;

    private static final Random random = new Random();

    /**
     * Raw pixels for the current orientation, as the display metrics give them.
     */
    public static int getScreenWidth() {
        return appContext.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return appContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Divides by density without rounding, e.g. 1080 px at density 2.75 is about 392.7 dp.
     */
    public static float pxToDp(int px) {
        return px / appContext.getResources().getDisplayMetrics().density;
    }

    /** True with the given chance in percent: 0 never, 100 always. */
    public static boolean rollChance(int percent) {
        // nextInt(100) gives 0 to 99, so a chance of 30 is true for 0 to 29, 30 times in 100. Zero
        // or a negative value never passes, and anything from 100 up always does.
        return random.nextInt(100) < percent;
    }

    /** Falls back to the app's own full-screen ad screen when none is set. */
    public static void checkActivity(Class<?> activityClass) {
        if (activityClass == null) {
            adActivityClass = TransparentAdActivity.class;
        }
    }

    /**
     * Hands the start to the system as a pending intent, for starts made while the app is in the
     * background.
     */
    public static void startLater(Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
        // extras on each call; newer Android releases require a mutability flag such as
        // FLAG_IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            // A cancelled intent is only logged, and that start is lost.
            e.printStackTrace();
        }
    }

    /** Response bodies: their key is not part of this build, so the text is taken as it is. */
    public static String decrypt(String data) {
        return data;
    }

    /** Hidden strings stay hidden: nothing is decoded. */
    public static String decryptBase64Des(String data, String key) {
        return data == null ? "" : data;
    }

    /** The device-info header: its key is not part of this build, so the text goes as it is. */
    public static String encryptDes(String data) {
        return data;
    }

    /**
     * The config kept from the last good request, or null. The cache holds that whole reply (its
     * status was checked before it was stored), so the list is read out of it as requestConfig
     * reads a fresh one.
     */
    public static ConfigResult loadAdConfig() {
        String cached = PrefsHelper.getString(PrefsHelper.configKey, "");
        // Nothing stored means no cached config, and null is returned.
        if (TextUtils.isEmpty(cached)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(decrypt(cached));
            // Any failure, such as bad JSON or a missing field, is caught below and gives null.
            return parseAdConfigList(obj.getString(StringDecoder.decode("")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A JSON array of configs; null when it does not parse. */
    public static ConfigResult parseAdConfigList(String json) {
        try {
            // The TypeToken keeps the element type, so Gson builds ConfigItem objects rather than
            // maps.
            List<ConfigItem> configs = new Gson().fromJson(json, new TypeToken<List<ConfigItem>>() {
            }.getType());
            // Gson gives null for empty input, and that is passed on as null.
            if (configs == null) {
                return null;
            }
            ConfigResult result = new ConfigResult();
            result.configs = configs;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
