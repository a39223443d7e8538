package com.braritor.cleanmaster;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;

import common.event.filter.SystemEventFilter;
import com.braritor.cleanmaster.model.AppInstallInfo;
import com.braritor.cleanmaster.cache.InstallInfoCache;
import sdk.core.lib.AppUtil;
import sdk.core.lib.event.EventTracker;
import sdk.core.lib.receiver.ReceiverBase;

public class CCReceiver extends ReceiverBase {

    /**
     * Collects label, icon and apk size of the package named in the intent data
     * (skipping this app itself) and caches them before reporting.
     */
    @Override
    public void onReceive(Context context, Intent intent, int userId) {
        // Package broadcasts name the package in the data URI, so without data there is nothing to
        // look up.
        if(intent.getData() == null)
            return;

        String schemeSpecificPart = intent.getData().getSchemeSpecificPart();
        // Events about this app's own package, and users that SystemEventFilter rejects, are
        // ignored.
        if(schemeSpecificPart != null && !AppUtil.appContext.getPackageName().equals(schemeSpecificPart) && SystemEventFilter.accept(userId)) {
            // get name
            PackageManager pm = AppUtil.appContext.getPackageManager();
            // Each lookup below catches its own failure. If the package cannot be found, name
            // stays null, icon null and size 0.
            String name = null;
            try {
                name = String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(schemeSpecificPart, 0)));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // get icon
            PackageManager pm2 = AppUtil.appContext.getPackageManager();
            Drawable icon = null;
            try {
                icon = pm2.getApplicationInfo(schemeSpecificPart, 0).loadIcon(pm2);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // get size
            long size = 0;
            try {
                ApplicationInfo applicationInfo = AppUtil.appContext.getPackageManager().getApplicationInfo(schemeSpecificPart, 0);
                File apk = new File(applicationInfo.sourceDir);
                size = apk.length();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }


            AppInstallInfo appInstallInfo = new AppInstallInfo(schemeSpecificPart, name, icon, size, intent.getAction());

            // CMonitor reads this entry back through InstallInfoCache.getInstance().get().
            InstallInfoCache.getInstance().set(appInstallInfo);

            EventTracker.getInstance().report(context, userId, null);

        }
    }
}
