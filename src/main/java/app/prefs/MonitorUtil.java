package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ad.model.AdPlacement;
import app.ads.AdUtils;
import sdk.ads.core.report.event.AdEvent;

/**
 * Request values of the ad layer, plus its counters: failures in a row per placement, shows per
 * day per namespace, and the event records waiting for upload.
 */
public class MonitorUtil {

    /** The config request URL; not part of this build. */
    public static String configUrl;
    public static String sdkName;
    public static String channelName;
    public static String deviceModel;
    public static String counterSuffix;
    public static String sessionKey;
    public static String lastEventKey;
    public static String appVersion;
    public static String cpuAbi;
    public static int sampleRate;
    public static int sdkVersionCode;
    /** Compared with the flags of config 300001. */
    public static int retryCount;
    /** Set from config 300001: no ads are requested. */
    public static boolean flowbackDisabled;

    /** After this many failures in a row a placement rests for FAIL_PAUSE_MS. */
    private static final int FAIL_LIMIT = 3;
    private static final long FAIL_PAUSE_MS = 10 * 60 * 1000L;
    private static final String KEY_PENDING = "pending_records";

    private static SharedPreferences prefs() {
        return AdUtils.appContext.getSharedPreferences("ad_monitor", Context.MODE_PRIVATE);
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(AdUtils.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isOverLimit(int kind, String typeKey, String placementId) {
        SharedPreferences p = prefs();
        int failures = p.getInt("fail_" + kind + "_" + placementId, 0);
        long last = p.getLong("fail_time_" + kind + "_" + placementId, 0);
        return failures >= FAIL_LIMIT && System.currentTimeMillis() - last < FAIL_PAUSE_MS;
    }

    public static void setCounter(int kind, String placementId, int value) {
        prefs().edit().putInt("fail_" + kind + "_" + placementId, value).apply();
    }

    public static void incrementCounter(int kind, String placementId) {
        SharedPreferences p = prefs();
        int failures = p.getInt("fail_" + kind + "_" + placementId, 0);
        p.edit().putInt("fail_" + kind + "_" + placementId, failures + 1)
                .putLong("fail_time_" + kind + "_" + placementId, System.currentTimeMillis()).apply();
    }

    /** Start of the current 24 h show window. */
    public static long getTimestamp(String key) {
        return prefs().getLong("show_window_" + key, 0);
    }

    public static void setTimestampByKey(String key, long time) {
        prefs().edit().putLong("show_window_" + key, time).apply();
    }

    /** Shows in the current window. */
    public static int getCounterByKey(String key) {
        return prefs().getInt("show_count_" + key, 0);
    }

    public static void setCounterByKey(String key, int value) {
        prefs().edit().putInt("show_count_" + key, value).apply();
    }

    /** Time of the last show. */
    public static void setLastTime(String key, long time) {
        prefs().edit().putLong("show_last_" + key, time).apply();
    }

    public static void recordEvent(AdEvent event, AdPlacement model, String placementCode, String extra) {
        persistRecord(event, model.network + "_" + model.style + "_" + model.slotType + "_"
                + model.placementId + "_" + placementCode + "_" + extra);
    }

    /** Keeps the record until ReportManager hands the records on. */
    public static synchronized void persistRecord(AdEvent event, String extra) {
        try {
            SharedPreferences p = prefs();
            JSONArray pending = new JSONArray(p.getString(KEY_PENDING, "[]"));
            JSONObject item = new JSONObject();
            item.put("category", event.category);
            item.put("data", extra);
            item.put("time", System.currentTimeMillis());
            pending.put(item.toString());
            p.edit().putString(KEY_PENDING, pending.toString()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The kept records, removed from the store. */
    public static synchronized List<String> takePending() {
        List<String> records = new ArrayList<>();
        try {
            SharedPreferences p = prefs();
            JSONArray pending = new JSONArray(p.getString(KEY_PENDING, "[]"));
            for (int i = 0; i < pending.length(); i++) {
                records.add(pending.getString(i));
            }
            p.edit().remove(KEY_PENDING).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return records;
    }
}
