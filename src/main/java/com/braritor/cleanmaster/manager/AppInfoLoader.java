package com.braritor.cleanmaster.manager;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.braritor.cleanmaster.CleanMasterApp;
import com.braritor.cleanmaster.model.AppBrief;
import com.braritor.cleanmaster.model.CleanItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppInfoLoader {
    private static AppInfoLoader instance;
    private Context context;

    private AppInfoLoader(Context context) {
        this.context = context;
    }

    /**
     * Returns an empty label when loading fails, including for a null ApplicationInfo.
     */
    private String getAppLabel(Context context, ApplicationInfo ai) {
        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            return ai.loadLabel(pm).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Null for a null name or a package that is no longer installed.
     */
    private Drawable getAppIcon(Context context, String packageName) {
        if (packageName == null) {
            return null;
        }
        PackageManager pm = context.getApplicationContext().getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
            return packageInfo.applicationInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns an empty list when the query throws, so callers always get a list to iterate.
     */
    private List<PackageInfo> getInstalledPackages() {
        PackageManager pm = this.context.getApplicationContext().getPackageManager();
        List<PackageInfo> packages = new ArrayList<>();
        try {
            packages = pm.getInstalledPackages(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packages;
    }

    public static AppInfoLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfoLoader(context);
        }
        return instance;
    }

    /**
     * Counts as disabled when the lookup fails, so packages that disappeared are skipped.
     */
    private boolean isDisabled(Context context, String packageName) {
        boolean disabled = true;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, 0);
            disabled = !appInfo.enabled;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return disabled;
    }

    /**
     * Lists enabled, user-installed apps other than this one, with APK size; system apps and
     * updated system apps are excluded.
     */
    public ArrayList<CleanItem> loadAppInfos() {
        List<PackageInfo> infos = getInstalledPackages();
        ArrayList<CleanItem> items = new ArrayList<>();
        for (PackageInfo info : infos) {
            CleanItem item = new CleanItem();
            ApplicationInfo ai = info.applicationInfo;
            boolean systemApp = false;
            // A null ApplicationInfo is not treated as system; such an entry ends up with an empty
            // label and size 0 through the caught exceptions.
            if (ai != null && ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0)) {
                systemApp = true;
            }
            if (systemApp || (info.packageName.equals(CleanMasterApp.getInstance().getPackageName())) || isDisabled(context, info.packageName)) {
                continue;
            }
            item.setSummary(info.packageName);
            item.setTitle(getAppLabel(context, ai));
            item.setIcon(getAppIcon(context, info.packageName));
            item.setSelected(false);
            long size = 0;
            try {
                // Size is the APK file length only; 0 when the path is missing.
                String sourceDir = ai.publicSourceDir;
                size = new File(sourceDir).length();
            } catch (Exception e) {
                e.printStackTrace();
            }

            item.setSize(size);

            try {
                String sourceDir = ai.sourceDir;
                new File(sourceDir).lastModified();
            } catch (Exception e) {
                e.printStackTrace();
            }

            items.add(item);
        }
        return items;
    }


    /**
     * Unlike loadAppInfos, this keeps system apps and this app; only disabled packages are
     * dropped.
     */
    public ArrayList<AppBrief> loadAppBriefs() {
        List<PackageInfo> infos = getInstalledPackages();
        ArrayList<AppBrief> packages = new ArrayList<>();
        for (PackageInfo info : infos) {
            AppBrief item = new AppBrief();
            ApplicationInfo ai = info.applicationInfo;
            if (isDisabled(context, info.packageName)) {
                continue;
            }
            item.setPackageName(info.packageName);
            item.setLabel(getAppLabel(context, ai));
            packages.add(item);
        }
        return packages;
    }
}
