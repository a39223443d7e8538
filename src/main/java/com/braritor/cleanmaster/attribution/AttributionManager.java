/*
 * Sends one-time conversion events (an install event, then a next-day retention event) to an HTTP
 * endpoint, and records each outcome as an analytics event. checkAttribution picks the due event
 * from flags persisted through CommonUtils and calls runAttribution. runAttribution loads or
 * derives the device identifiers into fields, checks the flags again and starts a thread running
 * sendRequest. sendRequest builds a signed GET query from those fields and persists the success
 * flag when the server answers code 200. The inProgress flag keeps a second run from resetting the
 * shared fields while a request is pending.
 */
package com.braritor.cleanmaster.attribution;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.yilan.sdk.common.util.MD5Util;
import com.braritor.cleanmaster.CleanMasterApp;
import com.braritor.cleanmaster.common.CommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * @program Describe: 信息统计归因
 */

public class AttributionManager {
    private static final String KEY_ATTRIBUTION_OAID = "key_attribution_oaid";
    private static final String KEY_ATTRIBUTION_IMEI = "key_attribution_imei";
    private static final String KEY_ATTRIBUTION_MAC = "key_attribution_mac";
    private static final String KEY_ATTRIBUTION_CONV_TIME = "key_attribution_conv_time";
    private static final String KEY_ATTRIBUTION_INSTALL = "KEY_ATTRIBUTION_INSTALL";
    private static final String KEY_ATTRIBUTION_KEEP_NEXT_DAY = "KEY_ATTRIBUTION_KEEP_NEXT_DAY";
    private static final String KEY_INSTALL_APP_TIME = "KEY_INSTALL_APP_TIME";
    private static final String KEY_REQUEST_PERMISSION_READ_PHONE_STATE = "KEY_REQUEST_PERMISSION_READ_PHONE_STATE";
    private static final String KEY_GET_OAID_STATE = "KEY_GET_OAID_STATE";

    private volatile static AttributionManager instance;

    /**
     * Replaces the process-wide HttpsURLConnection defaults, so later HTTPS connections without
     * their own factory or verifier use these. If SystemHostnameVerifier was not initialised
     * earlier, touching INSTANCE here captures the previous default as its delegate before the
     * replacement. Any exception skips the remaining steps and is only printed.
     */
    private AttributionManager() {
        try {
            TrustManager[] managers = new TrustManager[]{new SystemTrustManager()};
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, managers, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier(SystemHostnameVerifier.INSTANCE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The volatile field lets the unlocked first check see a fully built instance. The second
     * check inside the lock stops two threads from each constructing one and installing the HTTPS
     * defaults twice.
     */
    public static AttributionManager getInstance() {
        if (instance == null) {
            synchronized (AttributionManager.class) {
                if (instance == null) {
                    instance = new AttributionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Identifiers for the current run, reloaded when runAttribution starts and read later by
     * sendRequest on its thread and by reportAttribution; null or empty means unavailable.
     */
    private String oaid = "";
    private String imei = "";
    private String mac = "";
    /**
     * True from when a request thread is started until sendRequest clears it; while true,
     * runAttribution returns at once.
     */
    private boolean inProgress = false;
    private AttributionType attributionType = null;
    /**
     * Sorted by key, so the query and its signature list conv_time, event_type, imei_md5, mac_md5,
     * oaid in that order.
     */
    private TreeMap<String, String> params = new TreeMap<>();

    private void runAttribution(@NotNull AttributionType attributionType) {
        // Returning here keeps a pending request's fields from being cleared and overwritten.
        if (inProgress) {
            return;
        }

        oaid = "";
        imei = "";
        mac = "";
        this.attributionType = null;
        params.clear();
        // This class reads the OAID and IMEI keys but never writes them; only the MAC is derived
        // and cached here.
        oaid = CommonUtils.getString(KEY_ATTRIBUTION_OAID);
        imei = CommonUtils.getString(KEY_ATTRIBUTION_IMEI);
        mac = CommonUtils.getString(KEY_ATTRIBUTION_MAC);
        // With no cached MAC, the Wi-Fi MAC is read in the way the API level allows: WifiInfo
        // below M, the sysfs file on M, and the wlan0 interface from N on.
        if (TextUtils.isEmpty(mac)) {
            Context context=CleanMasterApp.getInstance();
            String macSerial = null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                String str = "";
                if (context != null) {
                    WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wifiMgr != null) {
                        WifiInfo wifiInfo = null;
                        try {
                            wifiInfo = wifiMgr.getConnectionInfo();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (null != wifiInfo) {
                            str = wifiInfo.getMacAddress();
                            if (!TextUtils.isEmpty(str)) {
                                str = str.toUpperCase(Locale.ENGLISH);

                            }
                        } else {
                            str = null;
                        }
                    }
                }

                macSerial = str;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                String str = "";
                try (BufferedReader br = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address")))) {
                    str = br.readLine();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                macSerial = str;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String wlanAddress = "";
                try {
                    Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                    // Only the interface named wlan0 is used; if it has no hardware address, the
                    // search ends with an empty result.
                    for (NetworkInterface nif : Collections.list(interfaces)) {
                        if (!nif.getName().equalsIgnoreCase("wlan0")) {
                            continue;
                        }
                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes == null) {
                            break;
                        }
                        StringBuilder macbuf = new StringBuilder();
                        for (byte b : macBytes) {
                            // Each byte becomes two upper-case hex digits and a colon, and %X
                            // prints a negative byte unsigned, so -1 gives FF. Bytes 0x0A, 0x1B
                            // build 0A:1B:, and dropping the trailing colon gives 0A:1B.
                            macbuf.append(String.format("%02X:", b));
                        }
                        if (macbuf.length() > 0) {
                            macbuf.deleteCharAt(macbuf.length() - 1);
                        }
                        wlanAddress = macbuf.toString();
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                macSerial = wlanAddress;
            }

            // Every source is normalised the same way: colons removed, upper-cased, MD5, then
            // lower-cased. So 0a:1b and 0A1B hash alike.
            if(!TextUtils.isEmpty(macSerial))
            {
                macSerial=macSerial.replaceAll(":","");
                macSerial=macSerial.toUpperCase();
                macSerial= MD5Util.getMD5(macSerial);
                macSerial=macSerial.toLowerCase();
            }

            mac=macSerial;
            // Only a non-empty hash is cached, so a failed read is retried on the next run.
            if(!TextUtils.isEmpty(mac))
            {
                CommonUtils.putString(KEY_ATTRIBUTION_MAC,mac);
            }

        }


        this.attributionType = attributionType;
        boolean isRequest = false;
        // At least one identifier must be present; with none, no request is made and inProgress
        // stays false.
        if ((!TextUtils.isEmpty(oaid) || !TextUtils.isEmpty(imei) || !TextUtils.isEmpty(mac))
                && this.attributionType != null) {
            switch (this.attributionType) {
                case INSTALL:
                    if (!CommonUtils.getBoolean(KEY_ATTRIBUTION_INSTALL)) {
                        isRequest = true;
                    }
                    break;
                case KEEP_NEXT_DAY:
                    boolean isInstall = CommonUtils.getBoolean(KEY_ATTRIBUTION_INSTALL);
                    boolean isKeepNextDay = CommonUtils.getBoolean(KEY_ATTRIBUTION_KEEP_NEXT_DAY);
                    if (isInstall && !isKeepNextDay) {
                        // convTime is the install request's timestamp in milliseconds, written
                        // only after a successful install report; zero means none was stored.
                        long convTime = CommonUtils.getLong(KEY_ATTRIBUTION_CONV_TIME);
                        if (convTime != 0) {
                            //获取昨天0点的毫秒值
                            Calendar calendarTm = Calendar.getInstance();
                            // Zeroing hour, minute, second and millisecond gives local midnight;
                            // stepping back one day gives the start of yesterday.
                            int[] zeroFilterList = new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND};
                            for (int zeroFilter : zeroFilterList) {
                                calendarTm.set(zeroFilter, 0);
                            }
                            calendarTm.add(Calendar.DAY_OF_YEAR, -1);
                            long convTimeNextDay = calendarTm.getTimeInMillis();

                            //获取安装当天0点的毫秒值
                            calendarTm.setTimeInMillis(convTime);
                            for (int zeroFilter : zeroFilterList) {
                                calendarTm.set(zeroFilter, 0);
                            }

                            //判断是否安装后的第二天
                            if (convTimeNextDay == calendarTm.getTimeInMillis()) {
                                isRequest = true;
                            }
                        }
                    }
                    break;
            }
        }

        if (isRequest) {
            // Set on the calling thread before the worker starts, so a call made in the meantime
            // is rejected.
            inProgress = true;
            //当前时间戳
            long time = System.currentTimeMillis();
            // time is captured before the thread starts. It becomes the conv_time sent and, for
            // install, the value stored for the next-day check.
            new Thread(() -> sendRequest(time)).start();
        }
    }

    /**
     * 检查是否需要归因
     */
    public void checkAttribution() {
        // Until install is reported, only the install event is tried. After that only retention is
        // tried, until its flag is set. Once both flags are set, calls do nothing.
        if (!CommonUtils.getBoolean(KEY_ATTRIBUTION_INSTALL)) {

            String imei=CommonUtils.getString(KEY_ATTRIBUTION_IMEI);
            long installAppTime=CommonUtils.getLong(KEY_INSTALL_APP_TIME);

            // Install proceeds only if one of these holds: Android Q or later, the stored
            // phone-state permission flag is set, an IMEI is cached, or 30 seconds have passed
            // since the stored install time. Times are truncated to seconds first, so install at
            // 1000900 ms and now 1030100 ms gives 1030 - 1000 = 30, which passes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || CommonUtils.getBoolean(KEY_REQUEST_PERMISSION_READ_PHONE_STATE)
                    || (installAppTime != 0 && (System.currentTimeMillis() / 1000) - (installAppTime / 1000) >= 30) ||
                    !TextUtils.isEmpty(imei))
            {


                String oaid=CommonUtils.getString(KEY_ATTRIBUTION_OAID);
                long installTime=CommonUtils.getLong(KEY_INSTALL_APP_TIME);
                boolean getOaidState=CommonUtils.getBoolean(KEY_GET_OAID_STATE);

                // A second gate of the same shape: the stored OAID-state flag is set, 30 seconds
                // have passed since install, or an OAID is cached.
                if((getOaidState  != false || (installTime  != 0 && (System.currentTimeMillis() / 1000) - (installTime  / 1000) >= 30) || !TextUtils.isEmpty(oaid)
                )) {
                    runAttribution(AttributionType.INSTALL);
                }

            }
        } else if (!CommonUtils.getBoolean(KEY_ATTRIBUTION_KEEP_NEXT_DAY)) {
            runAttribution(AttributionType.KEEP_NEXT_DAY);
        }
    }


    /**
     * 发送请求
     *
     * @param time 时间戳
     */
    public void sendRequest(long time) {
        // The system property "attribution.url" replaces the host, e.g. with a local test server.
        String api = System.getProperty("attribution.url", "https://install.attribution-host.example/cnpb/lsr");

        String convTime = String.valueOf(time / 1000);
        params.put("imei_md5", imei);
        params.put("oaid", oaid);
        params.put("mac_md5", mac);
        params.put("conv_time", convTime);
        params.put("event_type", String.valueOf(attributionType.getCode()));
        StringBuilder unsignBuffer = new StringBuilder();
        StringBuilder requestBuffer = new StringBuilder(api).append("?");
        // Every parameter goes into the URL even when empty, but only non-empty ones enter the
        // signed string.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestBuffer.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            if (!TextUtils.isEmpty(entry.getValue())) {
                unsignBuffer.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
        }
        // The signature is the lower-case MD5 of the non-empty pairs in key order, followed by the
        // token. With the OAID empty, it hashes
        // conv_time=…&event_type=0&imei_md5=…&mac_md5=…&token=….
        String c = MD5Util.getMD5(unsignBuffer.append("token=").append("YOUR_ATTRIBUTION_TOKEN").toString()).toLowerCase();

        requestBuffer.append("c=").append(c);

        HttpURLConnection connection = null;
        try {
            URL url = new URL(requestBuffer.toString());
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(30 * 1000);
            connection.setConnectTimeout(30 * 1000);
            connection.setRequestMethod("GET");
            connection.connect();
            int responseCode = connection.getResponseCode();
            //得到服务响应状态码的返回 是为 200
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                StringBuilder buf = new StringBuilder();
                Reader r = new InputStreamReader(in, "UTF-8");
                for (; ; ) {
                    char[] chars = new char[1024];
                    int l = r.read(chars, 0, chars.length);
                    if (l == -1)
                        break;
                    buf.append(chars, 0, l);
                }

                in.close();

                // An empty body clears inProgress without reporting and without setting a flag, so
                // a later check tries the event again.
                if(TextUtils.isEmpty(buf.toString())) {
                    setInProgress(false);
                    return;
                }

                JSONObject object = new JSONObject(buf.toString());
                ServerResponse response = new ServerResponse(
                        object.optInt("code"),
                        object.optString("msg"));

                // Success is the code field of the JSON body, separate from the HTTP status; a
                // missing code reads as 0 and counts as failure.
                if (response.getCode() == 200) {
                    reportAttribution(this, response.getCode(), response.getMsg());
                    if (attributionType != null) {
                        switch (attributionType) {
                            case INSTALL:
                                // The next-day check needs both this non-zero time and the install
                                // flag.
                                CommonUtils.putLong(KEY_ATTRIBUTION_CONV_TIME, time);
                                CommonUtils.putBoolean(KEY_ATTRIBUTION_INSTALL, true);
                                break;
                            case KEEP_NEXT_DAY:
                                CommonUtils.putBoolean(KEY_ATTRIBUTION_KEEP_NEXT_DAY, true);
                                break;
                        }
                    }
                    setInProgress(false);
                } else {
                    reportAttribution(this, response.getCode(), response.getMsg());
                    setInProgress(false);
                }

            } else {
                reportAttribution(this, responseCode,"网络请求失败");
                setInProgress(false);
            }
        } catch (Exception e) {
            // Any exception, malformed JSON included, is reported with code -999 and its message.
            reportAttribution(this, -999, e.getMessage());
            setInProgress(false);
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 统计归因状态
     *
     * @param code 归因状态
     * @param msg  状态信息
     */
    static void reportAttribution(AttributionManager am, int code, String msg) {
        // Builds the payload from the manager's current fields: code and message always, each
        // identifier only when non-empty, and event_type when the request parameters hold it.
        HashMap<String, Object> params = new HashMap<>();
        params.put("code", String.valueOf(code));
        params.put("msg", msg);
        if (!TextUtils.isEmpty(am.oaid)) {
            params.put("oaid", am.oaid);
        }
        if (!TextUtils.isEmpty(am.imei)) {
            params.put("imei", am.imei);
        }
        if (!TextUtils.isEmpty(am.mac)) {
            params.put("mac", am.mac);
        }
        if (am.params != null && am.params.containsKey("event_type")) {
            params.put("event_type", am.params.get("event_type"));
        }
        MobclickAgent.onEventObject(CleanMasterApp.getInstance(), "FEED_ATTRIBUTION_STATE", params);
    }

    /**
     * Called by sendRequest on its worker thread to release the guard that runAttribution checks.
     */
    protected void setInProgress(boolean inProgress){
        this.inProgress=inProgress;
    }
}
