package com.braritor.cleanmaster.manager;

import android.os.Handler;

import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.ui.home.HomeFeature;

public class CleanStatsHelper {

    private static CleanStatsHelper instance;

    public CleanStatsHelper() {
        new Handler();
    }

    public static CleanStatsHelper getInstance() {
        if (instance == null) {
            synchronized (CleanStatsHelper.class) {
                if (instance == null) {
                    instance = new CleanStatsHelper();
                }
            }
        }
        return instance;
    }

    public int getCleanDay() {
        // After more than 24 hours since the stored start (0 when none is stored), the start is
        // reset to now and key_clean_day counts one more day (the first time from none to 1).
        if (Math.abs(System.currentTimeMillis() - CommonUtils.getLongWithDefault("key_clean_start_time", 0L)) > 24 * 60 * 60 * 1000) {
            CommonUtils.putLong("key_clean_start_time", System.currentTimeMillis());
            CommonUtils.putInt("key_clean_day", CommonUtils.getInt("key_clean_day", 0) + 1);
        }
        return CommonUtils.getInt("key_clean_day", 1);
    }

    public String getCleanSize() {
        // The stored count is scaled by 512 KiB: 4 becomes 2,097,152 bytes before formatting.
        return CommonUtils.formatSize(CommonUtils.getLongWithDefault("key_clean_size", 0L) * 1024L * 512L).toString();
    }


    public long getLastCleanTime(HomeFeature feature) {
        // Key is the prefix plus the feature's toString, one timestamp per feature.
        return CommonUtils.getLongWithDefault("s_s_c_t" + feature.toString(), 0L);
    }

    public int getWatchNumber(String key) {
        return CommonUtils.getInt("key_lock_news_watch_number" + key, 0);
    }

    public boolean shouldShowPermissionDialog() {
        return Math.abs(System.currentTimeMillis() - CommonUtils.getLongWithDefault("key_permission_dialog_start_time", 0L)) > 24 * 60 * 60 * 1000;
    }

    /**
     * False within 6 minutes of the last recorded time; otherwise true, and reset records now as
     * the new start. With no record the time is 0, so it passes.
     */
    public boolean isCooldownPassed(HomeFeature feature, boolean reset) {
        long lastTime = getLastCleanTime(feature);
        if (System.currentTimeMillis() - lastTime < 6 * 60 * 1000) {
            return false;
        }
        if (reset) {
            CommonUtils.putLong("s_s_c_t" + feature.toString(), System.currentTimeMillis());
        }
        return true;
    }

    public void setWatchNumber(String key, int count) {
        CommonUtils.putInt("key_lock_news_watch_number" + key, count);
    }
}
