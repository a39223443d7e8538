package app.cache;

import app.prefs.MonitorUtil;
import app.prefs.PrefsHelper;
import app.config.ConfigResult;
import app.config.StringDecoder;
import app.config.model.AdItem;
import app.config.model.ConfigGroup;
import app.config.model.ConfigItem;
import app.net.HttpClient;
import app.net.HttpException;
import app.net.HttpListener;
import app.ads.AdUtils;
import app.track.store.ConfigStore;
import app.launch.AppUtils;
import ad.callback.ConfigRequestListener;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class AdConfigManager {

    public static ConfigResult currentConfig;
    public static Map<String, ConfigItem> configById = new ConcurrentHashMap<>();

    public static long lastRequestTime = 0;
    public static boolean enabled = true;
    public static long lastUpdateTime = 0;

    public static ConfigItem getConfig(int type) {
        return configById.get(String.valueOf(type));
    }

    public static boolean matchesDebugFlag() {
        String source = ConfigStore.getInstance().getSource();
        if (TextUtils.isEmpty(source))
            return false;

        ConfigItem config = getConfig(300001);
        if (config == null || config.groups == null || config.groups.size() <= 0)
            return false;

        ConfigGroup group = config.groups.get(0);
        if (group == null || group.entries == null)
            return false;

        for (int i = 0; i < group.entries.size(); i++) {
            AdItem entry = group.entries.get(i);
            if (entry == null)
                continue;

            if (source.equals(entry.source)) {
                String flag = entry.flag;
                try {
                    int flagVal = Integer.parseInt(flag);
                    if (flagVal == MonitorUtil.retryCount)
                        return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    public static synchronized void updateConfigs(ConfigResult configs) {
        if (configs == null || configs.configs == null || configs.configs.size() == 0) {
            return;
        }
        configById.clear();
        for (int i = 0; i < configs.configs.size(); i++) {
            ConfigItem config = configs.configs.get(i);
            configById.put(config.name, config);
        }

        MonitorUtil.flowbackDisabled = matchesDebugFlag();
    }

    public static void requestConfig() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AdUtils.appContext
                .getSystemService("");
        NetworkInfo networkInfo = null;
        if (connectivityManager != null) {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        }
        boolean netConnect = networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED;
        if (!netConnect)
            return;

        if (!enabled)
            return;

        // at most one request per second
        long sinceLastRequest = System.currentTimeMillis() - lastRequestTime;
        if (sinceLastRequest < 1000)
            return;

        lastRequestTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        String bid = StringDecoder.decode("");
        String sdk = StringDecoder.decode("");
        params.put(bid, MonitorUtil.sdkName);
        params.put(sdk, String.valueOf(System.currentTimeMillis()));

        final long start = System.currentTimeMillis();
        HttpClient.getInstance().sendRequest(MonitorUtil.configUrl, null, params, new HttpListener() {
            @Override
            public void onSuccess(String result) {
                ConfigResult configs;
                try {
                    String data = AdUtils.decrypt(result);
                    JSONObject obj = new JSONObject(data);
                    int status = obj.getInt(StringDecoder.decode(""));
                    if (status == 200) {
                        configs = AdUtils.parseAdConfigList(obj.getString(StringDecoder.decode("")));
                    } else {
                        configs = null;
                    }

                    if (configs == null) {
                        configs = AdUtils.loadAdConfig();
                    } else {
                        PrefsHelper.putStringPref(PrefsHelper.configKey, result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    configs = AdUtils.loadAdConfig();
                }
                AdConfigManager.currentConfig = configs;
                if (configs != null) {
                    AdConfigManager.updateConfigs(configs);
                }
                AdConfigManager.lastUpdateTime = System.currentTimeMillis();

                long stop = System.currentTimeMillis();
                long cost = stop - start;
                if (AdUtils.adsService != null) {
                    ConfigRequestListener listener = AppUtils.configRequestListener;
                    if (listener != null)
                        listener.onTick(cost);
                }
            }

            @Override
            public void onError(HttpException e) {
            }
        });
    }
}
