/*
 * Pairs a display name with an icon resource id for IconItemViewHolder rows; it has no setters.
 */
package com.braritor.cleanmaster.ui.about.model;

public class ListItem {
    private int iconRes;
    private String name;

    public ListItem(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }
}
