package com.braritor.cleanmaster.ui.home.filemanager.app.info;

import android.graphics.drawable.Drawable;

/**
 * Plain holder for one app's display data. Fields are set only in the constructor, and the class
 * has no setters.
 */
public class AppInfo {

    private Drawable icon;
    private String  name;
    private String  packageName;
    private String  path;
    private long    size;

    public AppInfo(
            String name,
            String packageName,
            String path,
            Drawable icon,
            long size){
        this.name = name;
        this.packageName = packageName;
        this.path = path;
        this.icon = icon;
        this.size = size;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }
}
