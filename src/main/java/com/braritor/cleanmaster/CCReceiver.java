package com.braritor.cleanmaster;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.File;

import common.event.filter.SystemEventFilter;
import com.braritor.cleanmaster.holder.AppInfoHolder;
import com.braritor.cleanmaster.model.AppInfo;
import app.ads.AdUtils;
import sdk.core.lib.event.EventTracker;
import sdk.core.lib.receiver.ReceiverBase;

public class CCReceiver extends ReceiverBase {

    /**
     * Collects label, icon and apk size of the package named in the intent data
     * (skipping this app itself) and caches them before reporting.
     */
    @Override
    public void onReceive(Context context, Intent intent, int type) {
        // Package broadcasts name the package in the data URI, so without data there is nothing to
        // look up.
        if(intent.getData() == null)
            return;

        String packageName = intent.getData().getSchemeSpecificPart();
        // Events about this app's own package, and events that SystemEventFilter rejects, are
        // ignored.
        if(packageName != null && !AdUtils.appContext.getPackageName().equals(packageName) && SystemEventFilter.accept(type)) {
            // get name
            PackageManager pm = AdUtils.appContext.getPackageManager();
            // Each lookup below catches its own failure. If the package cannot be found, name
            // stays null, icon null and size 0.
            String name = null;
            try {
                name = String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // get icon
            Drawable icon = null;
            try {
                icon = pm.getApplicationInfo(packageName, 0).loadIcon(pm);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // get size
            long size = 0;
            try {
                ApplicationInfo applicationInfo = AdUtils.appContext.getPackageManager().getApplicationInfo(packageName, 0);
                File apk = new File(applicationInfo.sourceDir);
                size = apk.length();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }


            AppInfo appInstallInfo = new AppInfo(packageName, name, icon, size, intent.getAction());

            // CMonitor reads this entry back through AppInfoHolder.getInstance().getInfo().
            AppInfoHolder.getInstance().setInfo(appInstallInfo);

            EventTracker.getInstance().report(context, type, null);

        }
    }
}
