package com.braritor.cleanmaster.common;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.annotation.StringRes;

import com.umeng.analytics.MobclickAgent;
import com.braritor.cleanmaster.CleanMasterApp;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Static helpers backed by app-wide state. initPreferences and initHandler must run before any
 * preference or posting method, because those fields start out null.
 */
public class CommonUtils {
    private static SharedPreferences preferences;
    private static Toast toast;
    private static Handler mainHandler;

    public static String formatDate(long timeMillis) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. Output
        // is a date only, in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd ", Locale.getDefault());
        Date date = new Date();
        date.setTime(timeMillis);
        return simpleDateFormat.format(date);
    }

    /**
     * True only when the screen is on and no keyguard is shown.
     */
    public static boolean isScreenOnAndUnlocked() {
        PowerManager powerManager = (PowerManager) CleanMasterApp.getInstance().getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) CleanMasterApp.getInstance().getSystemService(Context.KEYGUARD_SERVICE);
        return powerManager.isScreenOn() && !keyguardManager.isKeyguardLocked();
    }

    public static boolean getBoolean(@NonNull String key) {
        return getBooleanWithDefault(key, false);
    }

    public static boolean getBooleanWithDefault(@NonNull String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Moves up one unit each time the value exceeds 900, dividing by 1024. For example, 5,000,000
     * bytes becomes 4882.8 KB, then 4.77 MB. GB is the last unit, so larger values stay in GB.
     */
    @SuppressLint({"DefaultLocale"})
    public static FormattedSize formatSize(long size) {
        float f = size;
        SizeUnit sizeUnit = SizeUnit.B;
        if (f > 900.0F) {
            sizeUnit = SizeUnit.KB;
            f /= 1024.0F;
        }
        if (f > 900.0F) {
            sizeUnit = SizeUnit.MB;
            f /= 1024.0F;
        }
        if (f > 900.0F) {
            sizeUnit = SizeUnit.GB;
            f /= 1024.0F;
        }

        String text = null;
        switch (sizeUnit) {
            default:
                break;
            case B:
            case KB:
                // B and KB truncate toward zero, so 950 bytes shows as "0" KB.
                text = String.valueOf((int) f);
                break;
            case MB:
                // Formats with the default locale, so the decimal separator may be a comma.
                text = String.format("%.2f", Float.valueOf(f));
                break;
            case GB:
                text = String.format("%.2f", Float.valueOf(f));
                break;
        }
        return new FormattedSize(text, sizeUnit);
    }

    public static int getInt(@NonNull String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static long getLong(@NonNull String key) {
        return getLongWithDefault(key, 0L);
    }

    public static long getLongWithDefault(@NonNull String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    /**
     * Returns the non-empty id that sorts first, or "" when both are empty. The result therefore
     * does not depend on which slot holds which id.
     */
    private static String minNonEmpty(String first, String second) {
        boolean firstEmpty = TextUtils.isEmpty(first);
        boolean secondEmpty = TextUtils.isEmpty(second);
        return (firstEmpty && secondEmpty) ? "" : ((firstEmpty || secondEmpty) ? (firstEmpty ? second : first) : (first.compareTo(second) <= 0 ? first : second));
    }

    @RequiresPermission("android.permission.READ_PHONE_STATE")
    public static String getImei() {
        // Any exception, including a SecurityException when the permission is missing, becomes an
        // empty string.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) CleanMasterApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // API 26 and later read both slots directly. Older releases try a system property
            // first, then the device ids.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return minNonEmpty(telephonyManager.getImei(0), telephonyManager.getImei(1));
            }

            String gsmImei = "";
            try {
                // SystemProperties is hidden and reached by reflection. Any failure leaves the
                // value empty.
                Class<?> propertiesClass = Class.forName("android.os.SystemProperties");
                Method method = propertiesClass.getMethod("get", new Class[]{String.class, String.class});
                gsmImei = (String) method.invoke(propertiesClass, new Object[]{"ril.gsm.imei", ""});
            } catch (Exception exception) {
                gsmImei = "";
            }

            if (!TextUtils.isEmpty(gsmImei)) {
                // The property may hold two comma-separated ids. Any other count uses only the
                // first entry.
                String[] imeis = gsmImei.split(",");
                return (imeis.length == 2) ? minNonEmpty(imeis[0], imeis[1]) : imeis[0];
            }

            String deviceId = telephonyManager.getDeviceId();
            String secondDeviceId = "";
            try {
                // The second slot is read through the hidden getDeviceId(int). Failures leave it
                // empty.
                Method method = telephonyManager.getClass().getMethod("getDeviceId", new Class[]{Integer.TYPE});
                secondDeviceId = (String) method.invoke(telephonyManager, new Object[]{Integer.valueOf(1)});
            } catch (NoSuchMethodException noSuchMethodException) {
                noSuchMethodException.printStackTrace();
                secondDeviceId = "";
            } catch (IllegalAccessException illegalAccessException) {
                illegalAccessException.printStackTrace();
                secondDeviceId = "";
            } catch (InvocationTargetException invocationTargetException) {
                invocationTargetException.printStackTrace();
                secondDeviceId = "";
            }

            // Ids shorter than 15 characters are not treated as IMEIs
            return minNonEmpty((deviceId != null && deviceId.length() < 15) ? "" : deviceId, (secondDeviceId != null && secondDeviceId.length() < 15) ? "" : secondDeviceId);
        } catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
    }

    public static String getString(@NonNull String key) {
        return preferences.getString(key, "");
    }

    public static String getStringWithDefault(@NonNull String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    // Reads a binder transaction code via reflection, trying the stub field first; -1 if neither is found
    private static int getTransactionCode(String stubFieldName, String interfaceFieldName) {
        try {
            Class<?> stubClass = Class.forName("android.app.IActivityManager$Stub");
            Field field = stubClass.getDeclaredField(stubFieldName);
            field.setAccessible(true);
            // The field is static, so the object passed to getInt is ignored.
            return field.getInt(stubClass);
        } catch (Exception exception) {
            try {
                Class<?> interfaceClass = Class.forName("android.app.IActivityManager");
                Field field = interfaceClass.getDeclaredField(interfaceFieldName);
                field.setAccessible(true);
                return field.getInt(interfaceClass);
            } catch (Exception e) {
                return -1;
            }
        }
    }

    public static void initHandler() {
        // Handler() binds to the calling thread's looper. This must run on the main thread for
        // post and runOnMainThread to reach it.
        mainHandler = new Handler();
    }

    public static void initPreferences(Context context) {
        // Every getter and putter here uses this one file.
        preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static boolean isReleaseBuild() {
        // True when CleanMasterApp reports ads disabled.
        return !CleanMasterApp.isAdEnabled();
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void post(Runnable runnable) { mainHandler.post(runnable); }

    public static void putInt(@NonNull String key, int value) {
        // These put methods use commit(), which blocks the calling thread until the write
        // finishes.
        preferences.edit().putInt(key, value).commit();
    }

    public static void putLong(@NonNull String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }

    public static void putString(@NonNull String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public static void putBoolean(@NonNull String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    private static void reportTransaction(String eventId, int transactionCode) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Joins lower-cased manufacturer, API level and code, e.g. "maker_28_-1" when the code
        // could not be read.
        hashMap.put("Transaction", Build.MANUFACTURER.toLowerCase() + "_" + Build.VERSION.SDK_INT + "_" + transactionCode);
        hashMap.put("Mode", Build.MANUFACTURER.toLowerCase());
        hashMap.put("Version", String.valueOf(Build.VERSION.SDK_INT));
        MobclickAgent.onEventObject(CleanMasterApp.getInstance(), eventId, hashMap);
    }

    public static void reportBinderTransactions() {
        reportTransaction("startServiceTransaction", getTransactionCode("TRANSACTION_startService", "START_SERVICE_TRANSACTION"));
        reportTransaction("broadcastIntentTransaction", getTransactionCode("TRANSACTION_broadcastIntent", "BROADCAST_INTENT_TRANSACTION"));
        reportTransaction("startInstrumentationTransaction", getTransactionCode("TRANSACTION_startInstrumentation", "START_INSTRUMENTATION_TRANSACTION"));
    }

    public static void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main looper, so the runnable may finish before this
        // method returns. Otherwise it is queued.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void showToast(Context context, @StringRes int resId) {
        // One Toast is reused, so a new message replaces the one showing instead of queuing. The
        // first caller's context creates it.
        if (toast == null) {
            toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
        }

        toast.show();
    }

    public static void showToastText(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }

        toast.show();
    }

    public static class FormattedSize {
        public String text;

        public SizeUnit unit;

        public FormattedSize(String text, CommonUtils.SizeUnit unit) {
            this.text = text;
            this.unit = unit;
        }

        @Override
        public String toString() {
            // No space between number and unit, e.g. "4.77MB".
            return this.text + this.unit.suffix;
        }
    }

    public enum SizeUnit {
        B("B", "B"),
        KB("KB", "KB"),
        MB("MB", "MB"),
        GB("GB", "GB");

        public String suffix;

        SizeUnit(String label, String suffix) {
            this.suffix = suffix;
        }
    }
}
