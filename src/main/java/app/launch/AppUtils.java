/*
 * Gathers the static helpers the rest of the app calls: ad slot creation, analytics events, pixel
 * and layout helpers, device-vendor and permission checks, file deletion, JSON parsing and service
 * start-up. createAdInstance ties together the scene table, the config manager and the slot: it
 * takes the first group of the scene's config and starts the slot's waterfall on it.
 * refreshCacheIfStale keeps the config manager filled. It loads the stored reply only when nothing
 * is in memory, then asks the server, unless the last update is under an hour old and the refresh
 * is not forced. The only state kept here is the config listener.
 */
package app.launch;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.braritor.cleanmaster.CleanMasterApp;
import com.braritor.cleanmaster.manager.bean.ShareInfo;
import com.braritor.cleanmaster.update.bean.UpdateInfo;
import com.braritor.cleanmaster.widget.RoundImageView;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;

import ad.callback.ConfigRequestListener;
import app.ad.scene.AdScene;
import app.ads.AdUtils;
import app.ads.slot.AdSlot;
import app.ads.slot.AdSlotListener;
import app.cache.AdConfigManager;
import app.config.ConfigResult;
import app.config.model.ConfigGroup;
import app.config.model.ConfigItem;
import app.prefs.MonitorUtil;

/**
 * The app's helper facade: ad requests, analytics events, sizes, device checks and small file and
 * config helpers.
 */
public class AppUtils {

    /** Told after each config refresh. */
    public static ConfigRequestListener configRequestListener;

    /** The cached config counts as stale after an hour. */
    private static final long CONFIG_STALE_MS = 3600 * 1000L;

    /**
     * Starts the waterfall of the scene with this code. Null means no request was made: no scene,
     * no config entries, or ads switched off by the config.
     */
    public static AdSlot createAdInstance(Context context, int adCode, AdSlotListener listener) {
        AdScene scene = AdScene.findByCode(adCode);
        // A set flowbackDisabled flag turns off ads for every scene, whatever the config says.
        if (scene == null || MonitorUtil.flowbackDisabled) {
            return null;
        }
        ConfigItem config = AdConfigManager.getConfig(adCode);
        if (config == null || config.groups == null || config.groups.isEmpty()) {
            return null;
        }
        // Only the first group is used; any later groups in the config are ignored here.
        ConfigGroup group = config.groups.get(0);
        if (group == null || group.entries == null || group.entries.isEmpty()) {
            return null;
        }
        // The scene builds the slot from its own adClass, and a null slot ends the call with no
        // request.
        AdSlot slot = scene.createAd(scene.adClass);
        if (slot == null) {
            return null;
        }
        // The listener and the scene link are set before loading starts, so callbacks fired during
        // startLoading already reach the listener; the scene then points at this newest slot,
        // replacing any older one.
        slot.listener = listener;
        scene.adInstance = slot;
        slot.startLoading(context, group);
        return slot;
    }

    public static void logEventWithCode(int code, String label) {
        // The event id is the code as text, and the label goes under the key type, e.g. code 1001
        // with label show sends event 1001 with type=show.
        MobclickAgent.onEventObject(CleanMasterApp.getInstance(), String.valueOf(code), mapOf("type", label));
    }

    public static void logEventWithLabel(String label, String code) {
        // Same shape as logEventWithCode, but the event id is given as text and the label comes
        // first in the arguments.
        MobclickAgent.onEventObject(CleanMasterApp.getInstance(), code, mapOf("type", label));
    }

    public static HashMap<String, Object> mapOf(String key, String value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static int dpToPx(float dp) {
        return RoundImageView.dpToPx(dp);
    }

    public static int dpToPxWithContext(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel, e.g. 10 dp at
        // density 2.75 is 27.5, plus 0.5 is 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static View inflate(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        // The inflater comes from the parent's context, while root and attach are passed on as
        // given, so parent itself is not used as the root.
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    private static boolean isManufacturer(String... names) {
        for (String name : names) {
            // A match on either the manufacturer or the brand counts, ignoring case, and the first
            // match ends the loop.
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVivoDevice() {
        return isManufacturer("vivo");
    }

    public static boolean isOppoDevice() {
        return isManufacturer("oppo");
    }

    /** Huawei and Honor. */
    public static boolean isHuaweiDevice() {
        return isManufacturer("huawei", "honor");
    }

    /** Xiaomi (MIUI). */
    public static boolean isXiaomiDevice() {
        return isManufacturer("xiaomi", "redmi");
    }

    public static boolean isUsageAccessSettingAvailable() {
        Context context = CleanMasterApp.getInstance();
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // True when some screen on the device handles the usage-access settings action, so
        // starting that intent can find a target.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isUsageAccessGranted() {
        Context context = CleanMasterApp.getInstance();
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (ops == null) {
            return false;
        }
        // checkOpNoThrow returns a mode instead of throwing; only MODE_ALLOWED counts, so the
        // default and ignored modes both read as not granted.
        int mode = ops.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * Only MIUI keeps an auto-start switch the app can read (app op 10008); elsewhere the app
     * counts as allowed.
     */
    public static boolean isAutoStartEnabled(Context context, String packageName) {
        if (!isXiaomiDevice()) {
            return true;
        }
        AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // The int overload is looked up and called by reflection. Any failure reads as not
            // allowed, including a missing method, a null service or a non-integer result.
            Method method = ops.getClass().getMethod("checkOpNoThrow", int.class, int.class, String.class);
            Object result = method.invoke(ops, 10008, Process.myUid(), packageName);
            return ((Integer) result) == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return false;
        }
    }

    /** The app's details page, where the system lists its start-up permissions. */
    public static Intent getAutoStartSettingsIntent(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        return intent;
    }

    /** Huawei's notification page is started in a new task, so its result comes back at once. */
    public static boolean shouldCheckNotificationOnResume() {
        return isHuaweiDevice();
    }

    /** The vendors' permission pages return at once: the check waits for onResume. */
    public static boolean shouldDeferPermissionCheck() {
        return isXiaomiDevice() || isVivoDevice() || isOppoDevice();
    }

    public static String getFileName(File file) {
        return file.getName();
    }

    public static void deleteRecursively(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        // Children are deleted before their folder, depth first, because a folder only deletes
        // when empty. listFiles is null for a plain file or an unreadable folder, which then goes
        // straight to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        // The delete result is ignored, so a failed delete goes unreported.
        file.delete();
    }

    public static String concat(String first, String separator, String second) {
        // An empty first part drops the separator, e.g. ("", ",", "b") gives b and ("a", ",", "b")
        // gives a,b; an empty second part still keeps the separator.
        if (TextUtils.isEmpty(first)) {
            return second;
        }
        return first + separator + second;
    }

    /** Hours between two float-window bubbles; nothing local sets one, so the default stays. */
    public static float getLocalConfigValue() {
        return 0F;
    }

    /**
     * Puts the cached config in place when none is loaded or the loaded one is old, then asks the
     * server for a fresh one.
     */
    public static void refreshCacheIfStale(boolean force) {
        // Age in ms since the config manager last updated. With force false, a config under an
        // hour old, e.g. 40 minutes, ends the call with no request; a manager that never updated
        // shows a huge age and always refreshes.
        long age = System.currentTimeMillis() - AdConfigManager.lastUpdateTime;
        if (!force && age < CONFIG_STALE_MS) {
            return;
        }
        // The stored reply is used only when nothing is loaded, so it never overwrites a config
        // already in memory.
        if (AdConfigManager.configById.isEmpty()) {
            ConfigResult cached = AdUtils.loadAdConfig();
            if (cached != null) {
                AdConfigManager.currentConfig = cached;
                AdConfigManager.updateConfigs(cached);
            }
        }
        // The server request follows in every case, even after a cached config was put in place.
        AdConfigManager.requestConfig();
    }

    /** The update entry (config 400002) comes with the ad config; nothing else to set up. */
    public static void initUpdateConfig() {
    }

    public static void prepare() {
    }

    public static UpdateInfo parseUpdateInfo(String json) {
        try {
            // Malformed JSON gives null instead of an exception, and empty input also gives null
            // from Gson.
            return new Gson().fromJson(json, UpdateInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    public static ShareInfo parseShareInfo(String json) {
        try {
            return new Gson().fromJson(json, ShareInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** Reports the OAID fetch (0 got one, -1 empty) with the attribution state event. */
    public static void reportOaidAttribution(boolean supported, int code) {
        // The code goes under the key code and the flag under the key support, both as text.
        HashMap<String, Object> params = mapOf("code", String.valueOf(code));
        params.put("support", String.valueOf(supported));
        MobclickAgent.onEventObject(CleanMasterApp.getInstance(), "FEED_ATTRIBUTION_STATE", params);
    }

    public static void startDaemonService(Context context, Class<?> serviceClass) {
        try {
            // A start failure is only logged, and the caller is not told.
            context.startService(new Intent(context, serviceClass));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void bindDaemonService(Context context, Class<?> serviceClass, ServiceConnection connection) {
        try {
            Intent intent = new Intent(context, serviceClass);
            // The service is started before it is bound, so it keeps running after the connection
            // unbinds; BIND_AUTO_CREATE alone would tie its life to the binding.
            context.startService(intent);
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
