/*
 * Value holder for one installed app's row data: package name, update date text, label, icon and a
 * size as a long. All five are set once by the constructor and read through getters, with no
 * setters.
 */
package com.braritor.cleanmaster.ui.home.filemanager.app.info;

import android.graphics.drawable.Drawable;

public class AppInfo {

    private Drawable icon;
    private String  packageName;
    /**
     * Held as ready-made text rather than a timestamp, so it is returned exactly as passed in.
     */
    private String  updateDate;
    private String  label;
    private long    size;

    public AppInfo(
            String packageName,
            String updateDate,
            String label,
            Drawable icon,
            long size){
        this.packageName = packageName;
        this.updateDate = updateDate;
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

    public long getSize() {
        return size;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUpdateDate() {
        return updateDate;
    }
}
