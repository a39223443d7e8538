package com.braritor.cleanmaster.ui.junk.shortvideo.bean;

/**
 * One row of the short-video app list: title and description strings and an icon drawable.
 */
public class ShortVideoApp {
    private int titleRes;
    private int descRes;
    private int iconRes;

    public ShortVideoApp(int titleRes, int descRes, int iconRes) {
        this.titleRes = titleRes;
        this.descRes = descRes;
        this.iconRes = iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getDescRes() {
        return descRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
