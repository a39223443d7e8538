/*
 * Gathers device, build and app values into a string map on construction, then serialises them
 * together with caller parameters into one JSON string, which HttpClient encrypts into a request
 * header. Values come from MonitorUtil statics, Build constants, PrefsHelper and ConfigStore. Two
 * lookups cache their result back into MonitorUtil for later instances. Empty values are dropped,
 * so the map holds only keys whose source had a value.
 */
package app.net.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.ads.AdUtils;
import app.config.StringDecoder;
import app.prefs.MonitorUtil;
import app.prefs.PrefsHelper;
import app.track.store.ConfigStore;
import app.launch.AppUtils;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class DeviceInfo {

    public HashMap<String, String> params = new HashMap<>();

    /**
     * Keys come from StringDecoder.decode; if two keys decode to the same string, the later put
     * wins.
     */
    public DeviceInfo() {
        put(StringDecoder.decode(""), MonitorUtil.channelName);

        put(StringDecoder.decode(""), android.os.Build.VERSION.RELEASE); // 手机系统版本
        put(StringDecoder.decode(""), android.os.Build.MODEL);// 手机型号
        put(StringDecoder.decode(""), MonitorUtil.deviceModel);
        put(StringDecoder.decode(""), getABIAndBit());

        put(StringDecoder.decode(""), MonitorUtil.counterSuffix);
        put(StringDecoder.decode(""), getAppVersionName(AdUtils.appContext));
        put(StringDecoder.decode(""), String.valueOf(MonitorUtil.sampleRate));
        put(StringDecoder.decode(""), android.os.Build.BRAND);

        put(StringDecoder.decode(""), MonitorUtil.sessionKey);
        put(StringDecoder.decode(""), MonitorUtil.sdkName);
        put(StringDecoder.decode(""), ConfigStore.getInstance().getSource());
        put(StringDecoder.decode(""), MonitorUtil.lastEventKey);

        put(StringDecoder.decode(""), MonitorUtil.getDeviceId()); // 设备ID

        String authPrimaryKey = StringDecoder.decode("");
        // Fails construction with NullPointerException when ConfigStore.getInstance() returns
        // null, before the stored auth value is read.
        Objects.requireNonNull(ConfigStore.getInstance());
        put(authPrimaryKey, PrefsHelper.getString(PrefsHelper.KEY_AUTH_PRIMARY, ""));
        String authSecondaryKey = StringDecoder.decode("");
        Objects.requireNonNull(ConfigStore.getInstance());
        put(authSecondaryKey, PrefsHelper.getString(PrefsHelper.KEY_AUTH_SECONDARY, ""));
        // HttpClient.sendRequest builds a new DeviceInfo for each request, so each payload carries
        // its own time in milliseconds.
        put(StringDecoder.decode(""), String.valueOf(System.currentTimeMillis())); // 当前时间戳 MS
        put(StringDecoder.decode(""), String.valueOf(MonitorUtil.sdkVersionCode));

        put(StringDecoder.decode(""), "");

    }


    /**
     * Device params are written first, then each caller value is URL-encoded under its key, so a
     * matching caller key overwrites a device key; for example, "a b" becomes "a+b".
     */
    public String toJson(Map<String, String> additionalParams) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            for (String key : params.keySet()) {
                json.put(key, params.get(key));
            }
            for (String key : additionalParams.keySet()) {
                json.put(key, URLEncoder.encode(additionalParams.get(key), StringDecoder.decode("")));
            }
            result = json.toString();

        } catch (Exception e) {

        }
        return result;
    }


    /**
     * Null and empty values are skipped, leaving any earlier value for that key in place, so no
     * JSON field is ever empty.
     */
    public final void put(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }


    /**
     * 读取系统设置值，结果缓存到MonitorUtil
     */
    private String getAppVersionName(Context context) {
        // The value is cached only while non-empty, so an empty or failed read makes the next
        // instance query Settings again.
        if (TextUtils.isEmpty(MonitorUtil.appVersion)) {
            try {
                MonitorUtil.appVersion = Settings.System.getString(context.getContentResolver(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return MonitorUtil.appVersion;
    }


    /**
     * 获取CPU ABI，若存在额外的Build字段则拼接，结果缓存到MonitorUtil
     */
    private String getABIAndBit() {
        // Computed while MonitorUtil.cpuAbi is null; a blank Build.CPU_ABI becomes the empty
        // string before any extra value is appended.
        if (MonitorUtil.cpuAbi == null) {
            String abi = Build.CPU_ABI;
            if (abi == null || abi.trim().length() == 0) {
                abi = "";
            }
            String value = null;
            try {
                // Reads a public static Build field by its decoded name; if the field is missing,
                // the exception is logged and only the primary ABI is kept.
                Field abiList = Build.class.getField(StringDecoder.decode(""));
                Object obj = abiList.get(null);
                if (obj != null) {
                    value = obj.toString();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Blank text is treated like a missing field, so nothing is appended.
            if (value == null || value.trim().length() == 0) {
                value = null;
            }

            if (value != null) {
                abi = AppUtils.concat(abi, "", value);
            }

            MonitorUtil.cpuAbi = abi;
        }
        return MonitorUtil.cpuAbi;
    }
}
