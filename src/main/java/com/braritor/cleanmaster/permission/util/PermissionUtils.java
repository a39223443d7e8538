/*
 * Checks and requests the permissions the app relies on: storage and phone-state runtime
 * permissions, drawing over other apps, and posting notifications. Every method is static and
 * keeps no state. The check methods branch on the SDK level, reach into system classes by
 * reflection for the notification state, and turn failures into a fixed default.
 * openNotificationSettings tries a chain of vendor-specific settings screens, catching each failed
 * launch and trying the next, and ends at the app's details page; on some devices the launch is
 * deferred through ActivityStartTask. Results from the screens it opens come back to the caller's
 * onActivityResult under the given request code.
 */
package com.braritor.cleanmaster.permission.util;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.launch.AppUtils;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.common.CommonUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * Name of the AppOpsManager constant that areNotificationsEnabledKitKat reads by reflection to
     * get the notification op code.
     */
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * Asks the user only for those of the three permissions not yet granted. It returns true when
     * a request dialog was started, so the caller should wait for onRequestPermissionsResult with
     * requestCode; false means nothing was missing. For example, if only READ_PHONE_STATE is
     * missing, a one-element array is requested. Below API 23 isPermissionGranted always reports
     * true, so there this always returns false.
     */
    public static boolean requestRuntimePermissions(Activity activity, int requestCode) {
        String[] requested = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        };
        List<String> needRequestList = new ArrayList<>();
        for (String p : requested) {
            if (!isPermissionGranted(activity, p)) {
                needRequestList.add(p);
            }
        }
        if (needRequestList.isEmpty()) {
            return false;
        } else {
            // Passing a presized array makes toArray return the String[] that requestPermissions
            // needs.
            String[] permissions = needRequestList.toArray(new String[needRequestList.size()]);
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
        return true;
    }

    /**
     * 判断当前是否已授权浮窗权限
     */
    public static boolean canDrawOverlays(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        // Starts as true, so below API 23, where the app-ops check is skipped, only the test
        // dialog decides the result.
        boolean isOverlays = true;
        if (sdkInt >= Build.VERSION_CODES.M) {
            AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsMgr == null) {
                isOverlays = false;
            } else {
                // Asks app ops directly about the overlay op for this uid and package.
                // checkOpNoThrow returns a mode instead of throwing, and any mode other than
                // MODE_ALLOWED counts as not granted.
                int mode = appOpsMgr.checkOpNoThrow("android:system_alert_window", android.os.Process.myUid(), context.getPackageName());
                if (mode != AppOpsManager.MODE_ALLOWED) {
                    isOverlays = false;
                }
            }
        }
        // 尝试显示一个悬浮窗以确认权限
        if (isOverlays) {
            // Reached only when the app-ops check passed or was skipped. If the system refuses an
            // overlay-typed window, show() throws, and that exposes a false positive from app ops.
            Dialog dialog = new Dialog(context,R.style.Theme_AppCompat_Transparent_NoActionBar);
            // From API 26 apps can no longer use TYPE_SYSTEM_ALERT and must use
            // TYPE_APPLICATION_OVERLAY.
            int layoutParamsType = sdkInt >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            dialog.getWindow().setType(layoutParamsType);
            boolean success = true;
            try {
                dialog.show();
            } catch (Throwable e) {
                success = false;
            } finally {
                // Dismissing in finally removes a probe window that did appear, whether or not
                // show() went on to throw.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            if (!success) {
                isOverlays = false;
            }
        }
        return isOverlays;
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        // Below API 23 permissions are granted at install, so every permission is reported as
        // granted there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * 判断应用通知是否开启
     */
    public static boolean areNotificationsEnabled(Context context) {
        // API 26 and up ask the notification service. Older versions read the post-notification
        // app op.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return areNotificationsEnabledO(context);
        }
        return areNotificationsEnabledKitKat(context);
    }

    /**
     * Gets the service object behind NotificationManager through its private getService method and
     * asks it about this package and uid. Any reflection failure is swallowed and leaves the
     * result at true, so a state that cannot be read is treated as enabled.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static boolean areNotificationsEnabledO(Context context) {
        boolean enabled = true;
        final ApplicationInfo appInfo = context.getApplicationInfo();
        final String pkg = context.getApplicationContext().getPackageName();
        final int uid = appInfo.uid;
        try {
            final NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Method getServiceMethod = notificationManager.getClass().getDeclaredMethod("getService");
            getServiceMethod.setAccessible(true);
            Object sService = getServiceMethod.invoke(notificationManager);
            Method areNotificationsEnabledForPackage = sService.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
            areNotificationsEnabledForPackage.setAccessible(true);
            enabled = (boolean) areNotificationsEnabledForPackage.invoke(sService, pkg, uid);
        } catch(Exception e) { }
        return enabled;
    }

    /**
     * Reads the integer op code from the OP_POST_NOTIFICATION constant and checks it with
     * checkOpNoThrow for this uid and package. Unlike the API 26 path, any failure here returns
     * false, including a null AppOpsManager, which makes invoke throw.
     */
    private static boolean areNotificationsEnabledKitKat(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        final ApplicationInfo appInfo = context.getApplicationInfo();
        final String pkg = context.getApplicationContext().getPackageName();
        final int uid = appInfo.uid;
        try {
            Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
            // The field is static, so the argument given to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens a screen where the user can turn on this app's notifications, chosen by device vendor.
     * On Huawei it tries the vendor manager and, if that fails, falls through to the generic path.
     * On Oppo it tries up to four screens in turn and always returns after them. On Vivo it opens
     * the app details page after a 200 ms delay. Everything else gets the system notification
     * settings page, with the app details page as the fallback.
     */
    public static void openNotificationSettings(Activity activity, int requestCode) {
        if (AppUtils.isHuaweiDevice()) {
            Intent hwHome = new Intent();
            hwHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            hwHome.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity"));
            try {
                activity.startActivityForResult(hwHome, requestCode);
                // Returns only when the Huawei screen launched. On failure, control falls through
                // past the Oppo check to the generic path.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (AppUtils.isOppoDevice()) {
            Intent oppoDetailIntent = new Intent();
            oppoDetailIntent.setComponent(new ComponentName("com.oppo.notification.center", "com.oppo.notification.center.AppDetailActivity"));
            oppoDetailIntent.setAction("com.oppo.notification.center.app.detail");
            oppoDetailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // These extras tell the vendor screen which app to show.
            oppoDetailIntent.putExtra("pkg_name", activity.getPackageName());
            oppoDetailIntent.putExtra("app_name", activity.getApplicationInfo().name);
            try {
                activity.startActivityForResult(oppoDetailIntent, requestCode);
            } catch (Exception e) {
                try {
                    // Second Oppo attempt: the main screen of the vendor notification center,
                    // without any app-specific extras.
                    Intent oppoCenterIntent = new Intent();
                    ComponentName component = new ComponentName("com.oppo.notification.center", "com.oppo.notification.center.NotificationCenterActivity");
                    oppoCenterIntent.putExtras(new Bundle());
                    oppoCenterIntent.setComponent(component);
                    oppoCenterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivityForResult(oppoCenterIntent, requestCode);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    try {
                        Intent localIntent;
                        // Third attempt: the system per-app notification settings. Both branches
                        // use the same action string and differ only in which extras carry the
                        // package and uid.
                        localIntent = new Intent();
                        //直接跳转应用通知设置的代码：
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            //android 8.0引导
                            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            localIntent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                        } else {
                            //android 8.0以下
                            localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            localIntent.putExtra("app_package", activity.getPackageName());
                            localIntent.putExtra("app_uid", activity.getApplicationInfo().uid);
                        }
                        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivityForResult(localIntent, requestCode);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        //跳转到应用详情页面
                        try {
                            // Last resort: the app details page. If this launch also fails, the
                            // exception is ignored and nothing opens.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                            intent.setData(uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivityForResult(intent, requestCode);
                        } catch (Exception e4) {
                        }
                    }
                }
            }
            // Oppo devices never reach the generic path, whichever attempt succeeded.
            return;
        }
        Intent intent = null;
        final ApplicationInfo appInfo = activity.getApplicationInfo();
        final String pkg = activity.getApplicationContext().getPackageName();
        final int uid = appInfo.uid;
        try {
            if (AppUtils.isVivoDevice()) {
                intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", pkg, null);
                intent.setData(uri);
                // Vivo gets the app details page, started 200 ms later through ActivityStartTask
                // instead of directly.
                CommonUtils.postDelayed(new ActivityStartTask(activity, intent, requestCode), 200L);
            } else {
                intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                // Extras under several keys give the package and uid to settings screens that read
                // different names.
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, pkg);
                intent.putExtra("android.intent.extra.CHANNEL_ID", uid);
                intent.putExtra("app_package", pkg);
                intent.putExtra("app_uid", uid);
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            // A failure in either branch falls back to the app details page and keeps the Vivo
            // delay. An exception thrown here is not caught and reaches the caller.
            intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", pkg, null);
            intent.setData(uri);
            if (AppUtils.isVivoDevice()) {
                CommonUtils.postDelayed(new ActivityStartTask(activity, intent, requestCode), 200L);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }
}
