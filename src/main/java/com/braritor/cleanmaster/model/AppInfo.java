package com.braritor.cleanmaster.model;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private Drawable icon;
    private String label;
    private String packageName;

    /**
     * sys and isSys are accepted but not stored; only pkg, label and ico are kept.
     */
    public AppInfo(String pkg, String label, Drawable ico, long sys, String isSys) {
        this.packageName = pkg;
        this.label = label;
        this.icon = ico;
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
}
