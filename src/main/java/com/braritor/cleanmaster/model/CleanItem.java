/*
 * One row of a cleaning list, with icon, title, summary, type, size and a selected flag. Setters
 * return this, so an item can be built in one chained expression. compareTo puts unselected items
 * before selected ones and orders by title within each group. The public checked field is separate
 * from selected and plays no part in ordering.
 */
package com.braritor.cleanmaster.model;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class CleanItem implements Comparable{
    private Drawable icon;
    private String title;
    private String summary;
    private int type;
    private long size;
    private boolean selected;
    /**
     * Not read by compareTo, so toggling it does not change the sort position.
     */
    public boolean checked;

    public CleanItem() {
    }

    public CleanItem(int type, String title, long size) {
        this.type = type;
        this.title = title;
        this.size = size;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Casts without checking, so comparing with a non-CleanItem throws ClassCastException.
        CleanItem item = (CleanItem) o;
        // Same selection state compares by title. Example: unselected "Cache" against selected
        // "Apk" gives -1, so Cache sorts first despite its title. Two unselected items "Apk" and
        // "Cache" compare by title, so Apk sorts first.
        if ((selected && item.selected) || (!selected && !item.selected)) {
            return title.compareTo(item.title);
        } else if (selected && !item.selected) {
            return 1;
        } else if (!selected && item.selected) {
            return -1;
        }
        return 0;
    }

    public String getSummary() {
        return summary;
    }

    public long getSize() {
        return size;
    }

    public CleanItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    public CleanItem setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public CleanItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public CleanItem setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public CleanItem setSize(long size) {
        this.size = size;
        return this;
    }
}
