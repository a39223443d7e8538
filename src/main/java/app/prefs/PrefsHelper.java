package app.prefs;

import com.braritor.cleanmaster.common.CommonUtils;

/**
 * The ad layer's keys in the app's preferences.
 */
public class PrefsHelper {

    /** The last config the server sent. */
    public static String configKey = "ad_config";
    public static final String KEY_AUTH_PRIMARY = "ad_auth_primary";
    public static final String KEY_AUTH_SECONDARY = "ad_auth_secondary";

    public static String getString(String key, String defValue) {
        return CommonUtils.getStringWithDefault(key, defValue);
    }

    public static void putStringPref(String key, String value) {
        CommonUtils.putString(key, value);
    }
}
