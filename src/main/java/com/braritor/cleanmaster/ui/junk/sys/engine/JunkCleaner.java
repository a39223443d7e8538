/*
 * Deletes the junk the user selected in the four scan groups. cleanCaches reads the selections on
 * the calling thread. It then queues one task on the shared pool, which first deletes the selected
 * file paths and then clears the external cache directories of the selected packages.
 */
package com.braritor.cleanmaster.ui.junk.sys.engine;

import android.content.pm.ApplicationInfo;

import com.braritor.cleanmaster.CleanMasterApp;
import com.braritor.cleanmaster.common.ThreadPoolHolder;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkChild;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkGroup;

import app.launch.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class JunkCleaner {
    private static JunkCleaner instance;

    public static JunkCleaner getInstance() {
        if (instance == null) {
            synchronized (JunkCleaner.class) {
                if (instance == null) {
                    instance = new JunkCleaner();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the package name of each selected app-cache child (type 0) and the item path of each
     * other selected child. Returns an empty list when children is null.
     */
    private List<String> collectSelected(JunkGroup junkGroup) {
        List<JunkChild> children = junkGroup.getChildren();
        ArrayList result = new ArrayList();
        if (children != null) {
            for (JunkChild junkChild : children) {
                if (junkChild.isSelected()) {
                    // Type 0 is the child type that JunkScanEngine.buildResultItems gives the
                    // cache group, so cache children contribute package names and all other
                    // children contribute file paths.
                    result.add(junkChild.getType() == 0 ? junkChild.getItem().getPackageName() : junkChild.getItem().getPath());
                }
            }
        }

        return result;
    }

    /**
     * A null or empty list does nothing. Otherwise the list must hold at least four groups in
     * cache, APK, temp, log order, because indices 0 to 3 are read directly.
     */
    public void cleanCaches(List<JunkGroup> list) {
        if (list != null && !list.isEmpty()) {
            // The first group names packages whose external caches are cleared; the next three hold paths to delete.
            List<String> packageNames = collectSelected(list.get(0));
            List<String> pathsToDelete = new ArrayList<>();
            for (int i = 1; i < 4; i++) {
                pathsToDelete.addAll(collectSelected(list.get(i)));
            }
            // Both deletion passes run inside one Runnable on the shared pool, off the main thread.
            ThreadPoolHolder.EXECUTOR.execute(new Runnable() {
                public void run() {
                    // Each path is deleted on its own. An exception from one deletion is printed
                    // and the loop moves on to the next path.
                    for (int i = 0; i < pathsToDelete.size(); i++) {
                        try {
                            AppUtils.deleteRecursively(pathsToDelete.get(i));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The app's own external cache path is the template for other packages. When
                    // it is unavailable, no package caches are cleared, but the path deletions
                    // above have already run.
                    File externalCacheDir = CleanMasterApp.getInstance().getExternalCacheDir();
                    if (externalCacheDir != null) {
                        for (ApplicationInfo applicationInfo : CleanMasterApp.getInstance().getPackageManager().getInstalledApplications(256)) {
                            // Only installed packages whose name is in the selection are handled,
                            // so a selected name with no installed app is skipped.
                            if (packageNames.contains(applicationInfo.packageName)) {
                                // Every occurrence of this app's package name in the path is
                                // swapped for the selected package's name. For example, a path
                                // ending in /<own package>/cache becomes /<selected
                                // package>/cache.
                                String replace = externalCacheDir.getAbsolutePath().replace(CleanMasterApp.getInstance().getPackageName(), applicationInfo.packageName);
                                File file = new File(replace);
                                // Targets that are missing or are not directories are left alone.
                                if (file.exists() && file.isDirectory()) {
                                    AppUtils.deleteRecursively(replace);
                                }
                            }
                        }
                    }
                }
            });
        }

    }

}
