/*
 * Walks the user through system settings screens to grant background popup, overlay, auto-start,
 * usage access and notification permissions, one screen per call to requestNextPermission. A
 * single shared instance keeps a requested flag for each step, so each step is tried once until
 * reset clears the flags. Each request launches the matching settings screen for a result, in some
 * cases falling back to the app details page. Half a second later it opens PermissionActivity with
 * the ProtectionType whose tip fits that screen. The checks combine PermissionUtils and AppUtils
 * queries, with vendor-specific paths for vivo and Xiaomi.
 */
package com.braritor.cleanmaster.permission;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.braritor.cleanmaster.CleanMasterApp;
import com.braritor.cleanmaster.permission.util.PermissionUtils;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.ui.protection.ProtectionType;
import app.launch.AppUtils;

import java.lang.reflect.Method;
import java.util.List;

public class PermissionHelper {

    /**
     * Set when requestNextPermission starts the matching step, so a declined permission is not
     * asked for again in the same round; reset clears all five.
     */
    private boolean autoStartRequested;
    private boolean backgroundPopupRequested;
    private boolean floatingWindowRequested;
    private boolean usageAccessRequested;
    private boolean notificationRequested;

    private static PermissionHelper instance;

    /**
     * Lazily creates the shared instance under the class lock on first use.
     */
    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * True only when notifications, overlay drawing, auto-start and usage access are all granted.
     * Usage access counts as granted where AppUtils reports its settings screen unavailable.
     */
    public boolean hasAllPermissions(Context context) {
        boolean notificationEnabled = PermissionUtils.areNotificationsEnabled(context);
        boolean layerEnabled = PermissionUtils.canDrawOverlays(context);
        boolean usageAccess = true;
        if (AppUtils.isUsageAccessSettingAvailable()) {
            usageAccess = AppUtils.isUsageAccessGranted();
        }
        boolean autoStarted = AppUtils.isAutoStartEnabled(context, context.getPackageName());
        return notificationEnabled && layerEnabled && usageAccess && autoStarted ;
    }

    /**
     * Returns the auto-start state of this package, which the auto-start steps below rely on.
     */
    public boolean hasAutoStartPermission(Context context) {
        return AppUtils.isAutoStartEnabled(context, context.getPackageName());
    }

    public boolean isBackgroundPopupAllowed(Context context) {
        // On vivo, reads this package's currentstate from the vivo permission provider and returns
        // true only when it is 0. The state starts at 1, so a missing row, a null cursor or a
        // query failure gives false.
        if (AppUtils.isVivoDevice()) {
            String packageName = context.getPackageName();
            int currentState = 1;
            try {
                ContentResolver resolver = context.getContentResolver();
                Uri uri = Uri.parse("content://com.vivo.permissionmanager.provider.permission/start_bg_activity");
                Cursor cursor = resolver.query(uri, null,
                        "pkgname = ?", new String[]{packageName}, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        currentState = cursor.getInt(cursor.getColumnIndex("currentstate"));
                    }
                    cursor.close();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            if (currentState == 0) {
                return true;
            }
            return false;
        } else {
            // Outside vivo, only devices where isXiaomiDevice() holds are checked. All
            // others count as allowed.
            if (!AppUtils.isXiaomiDevice()) {
                return true;
            }
            // On Xiaomi, calls the hidden checkOpNoThrow method by reflection with this uid and
            // package. Any reflection failure, or a mode other than MODE_ALLOWED, gives false.
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class<?> opsCls = ops.getClass();
                Method method = opsCls.getMethod("checkOpNoThrow", new Class[]{int.class, int.class, String.class});
                int opNum = 10021;
                Object result = method.invoke(ops, opNum, android.os.Process.myUid(), context.getPackageName());
                int status = ((Integer) result).intValue();
                return status == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * True when at least one of overlay, usage access or auto-start is granted. Notifications are
     * not considered, and where the usage access screen is unavailable the result is always true.
     */
    public boolean hasAnyPermission(Context context) {
        boolean layerEnabled = PermissionUtils.canDrawOverlays(context);
        boolean usageAccess = true;
        if (AppUtils.isUsageAccessSettingAvailable()) {
            usageAccess = AppUtils.isUsageAccessGranted();
        }
        boolean autoStarted = AppUtils.isAutoStartEnabled(context, context.getPackageName());
        return layerEnabled || usageAccess || autoStarted;
    }

    /**
     * 是否授予通知使用权限
     */
    public boolean isNotificationListenerEnabled() {
        // The secure setting holds colon-separated flattened component names. Any entry whose
        // package matches this app counts, and an empty or missing setting gives false.
        String pkgName = CleanMasterApp.getInstance().getPackageName();
        final String flat = Settings.Secure.getString(
                CleanMasterApp.getInstance().getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (String name : names) {
                final ComponentName cn = ComponentName.unflattenFromString(name);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 是否授予使用情况访问权限
     */
    public boolean isUsageAccessGranted() {
        // Reports granted wherever AppUtils says the usage access settings screen is unavailable,
        // so callers never send the user to a missing screen.
        boolean usageAccess = true;
        if (AppUtils.isUsageAccessSettingAvailable()) {
            usageAccess = AppUtils.isUsageAccessGranted();
        }
        return usageAccess;
    }

    /**
     * Starts at most one request per call, in a fixed order: background popup first, then overlay,
     * auto-start, usage access and notifications. A step is chosen only when its permission is
     * missing and its flag is unset. Calling this again after each settings screen returns moves
     * on to the next step, and nothing happens once every step is granted or already tried.
     */
    public void requestNextPermission(final Activity activity) {
        if (!isBackgroundPopupAllowed(activity) && !backgroundPopupRequested) {
            backgroundPopupRequested = true;
            ProtectionType protectionType = ProtectionType.BACK_STATE;

            try {
                if (!isBackgroundPopupAllowed(activity)) {
                    Intent mainIntent;
                    // Xiaomi opens the security center permission editor for this package. Only
                    // vivo can reach the other branch, because other makers report the popup as
                    // allowed, and it gets the auto-start settings intent.
                    if (AppUtils.isXiaomiDevice()) {
                        // for miui
                        mainIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                        ComponentName componentName = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                        mainIntent.setComponent(componentName);
                        mainIntent.putExtra("extra_pkgname", activity.getPackageName());
                    } else {
                        mainIntent = AppUtils.getAutoStartSettingsIntent(activity);
                    }
                    launchForResult(activity, mainIntent, 16);
                    openPermissionPage(activity, protectionType);
                }
            } catch (Exception e) {
                // If building or launching the vendor intent throws, the app details page is
                // opened instead with the same request code 16.
                if (!isBackgroundPopupAllowed(activity)) {
                    Intent mainIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    mainIntent.setData(Uri.fromParts("package", CleanMasterApp.getInstance().getPackageName(), null));
                    launchForResult(activity, mainIntent, 16);
                    openPermissionPage(activity, protectionType);
                }
            }
            return;
        }

        if (!PermissionUtils.canDrawOverlays(activity) && !floatingWindowRequested) {
            floatingWindowRequested = true;
            requestOverlayPermission(activity);
        } else if (!hasAutoStartPermission(activity) && !autoStartRequested) {
            autoStartRequested = true;
            requestAutoStartPermission(activity);
        } else if (!isUsageAccessGranted() && !usageAccessRequested) {
            usageAccessRequested = true;
            requestUsageAccessPermission(activity);
        } else if (!PermissionUtils.areNotificationsEnabled(activity) && !notificationRequested) {
            notificationRequested = true;
            requestNotificationPermission(activity);
        }

    }

    public void requestOverlayPermission(final Activity activity) {
        // If no activity answers the overlay settings action for this package, the intent is
        // switched to the app details page. A failed launch is ignored and the guide still opens.
        if (!PermissionUtils.canDrawOverlays(activity)) {
            final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            final PackageManager pm = activity.getPackageManager();
            final List list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() <= 0) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            }
            try {
                activity.startActivityForResult(intent, 9);
            } catch (Throwable throwable) {
            }
            openPermissionPage(activity, ProtectionType.FLOATING_WINDOW);
            AppUtils.logEventWithCode(200010, "权限-到达“悬浮窗”权限授予界面次数");
        }
    }

    public void requestAutoStartPermission(final Activity activity) {

        ProtectionType protectionType = ProtectionType.AUTO_START;
        try {
            // Both paths use request code 12. If the vendor intent cannot be built or started, the
            // catch branch falls back to the app details page.
            if (!hasAutoStartPermission(activity)) {
                Intent subIntent = AppUtils.getAutoStartSettingsIntent(activity);
                launchForResult(activity, subIntent, 12);
                openPermissionPage(activity, protectionType);
                AppUtils.logEventWithCode(200014, "权限-到达“自启动”权限授予界面次数");
            }
        } catch (Exception e) {
            if (!hasAutoStartPermission(activity)) {
                Intent mainIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                mainIntent.setData(Uri.fromParts("package", CleanMasterApp.getInstance().getPackageName(), null));
                launchForResult(activity, mainIntent, 12);
                openPermissionPage(activity, protectionType);
                AppUtils.logEventWithCode(200014, "权限-到达“自启动”权限授予界面次数");
            }
        }
    }

    private void launchForResult(final Activity activity, final Intent subIntent, final int requestType) {
        // On vivo the launch is posted 200 ms later rather than started right away; elsewhere it
        // starts at once.
        if (AppUtils.isVivoDevice()) {
            CommonUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.startActivityForResult(subIntent, requestType);
                }
            }, 200);
        } else {
            activity.startActivityForResult(subIntent, requestType);
        }
    }

    public void openPermissionPage(final Context context, ProtectionType permissionType) {
        // The guide starts 500 ms later, after the settings screen the caller launched, which is
        // at most 200 ms behind. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
        CommonUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, PermissionActivity.class);
                intent.putExtra("key_permission_type", permissionType);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }, 500);
    }

    public void requestNotificationPermission(final Activity activity) {
        boolean notificationEnabled = PermissionUtils.areNotificationsEnabled(activity);
        // Opens notification settings with request code 10 through PermissionUtils, then the
        // NOTIFICATION guide; nothing happens if notifications are already on.
        if (!notificationEnabled) {
            AppUtils.logEventWithCode(200016, "权限-到达“通知栏”权限授予界面次数");
            PermissionUtils.openNotificationSettings(activity, 10);
            openPermissionPage(activity, ProtectionType.NOTIFICATION);
        }
    }

    public void requestUsageAccessPermission(final Activity activity) {
        // The guide is opened here with the FLOATING_BALL type, so PermissionActivity shows its
        // default tip naming the app.
        if (!isUsageAccessGranted()) {
            Intent subIntent = new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS);
            launchForResult(activity, subIntent, 11);
            openPermissionPage(activity, ProtectionType.FLOATING_BALL);
            AppUtils.logEventWithCode(200012, "权限-到达“使用情况访问”权限授予界面次数");
        }
    }

    /**
     * Clears every flag so the next requestNextPermission round may ask for each step again.
     */
    public void reset() {
        autoStartRequested = false;
        backgroundPopupRequested = false;
        floatingWindowRequested = false;
        usageAccessRequested = false;
        notificationRequested = false;
    }

}
