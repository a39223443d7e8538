/*
 * Read-only record of an installed app: package name, label, icon and size. All four are set in
 * the constructor and exposed only through getters, so they cannot change after construction.
 */
package com.braritor.cleanmaster.model;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private Drawable icon;
    private String label;
    private String packageName;
    private long size;

    /**
     * size is the apk size in bytes; action is accepted but not stored.
     */
    public AppInfo(String packageName, String label, Drawable icon, long size, String action) {
        this.packageName = packageName;
        this.label = label;
        this.icon = icon;
        this.size = size;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public long getSize() {
        return size;
    }
}
