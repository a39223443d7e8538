package com.braritor.cleanmaster.model;

/**
 * Package name and label of one installed app, stored as JSON in key_app_package_list.
 */
public class AppBrief {
    private String packageName;
    private String label;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
