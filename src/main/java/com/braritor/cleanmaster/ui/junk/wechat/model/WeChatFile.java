package com.braritor.cleanmaster.ui.junk.wechat.model;

import java.io.Serializable;

/**
 * Serializable so a list of these can travel in fragment arguments under "file_list". size is read
 * as bytes by the fragment's MB formatting.
 */
public class WeChatFile implements Serializable {
    private String path;
    private String name;
    private String thumbPath;
    private long size;
    private long count;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public long getSize() {
        return size;
    }

    public boolean isSelected() {
        return selected;
    }

    public long getCount() {
        return count;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
