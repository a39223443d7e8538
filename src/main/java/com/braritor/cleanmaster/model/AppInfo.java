package com.braritor.cleanmaster.model;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private Drawable icon;
    private String label;
    private String packageName;
    private long size;

    /**
     * sys is the apk size in bytes; isSys is accepted but not stored.
     */
    public AppInfo(String pkg, String label, Drawable ico, long sys, String isSys) {
        this.packageName = pkg;
        this.label = label;
        this.icon = ico;
        this.size = sys;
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
