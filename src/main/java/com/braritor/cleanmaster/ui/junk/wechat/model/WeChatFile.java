/*
 * Serializable bean for one file, holding its name, path, preformatted size text, byte size,
 * last-modified time and selection flag, each with a plain getter and setter. Being Serializable
 * lets a list of these travel in the fragment's arguments under "file_list".
 */
package com.braritor.cleanmaster.ui.junk.wechat.model;

import java.io.Serializable;

public class WeChatFile implements Serializable {
    private String fileName;
    private String path;
    private String sizeText;
    /**
     * Byte count, which the fragment sums over selected files and divides by 1024 twice for MB
     * labels.
     */
    private long size;
    private long lastModified;
    private boolean selected;

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public String getSizeText() {
        return sizeText;
    }

    public long getSize() {
        return size;
    }

    public boolean isSelected() {
        return selected;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSizeText(String sizeText) {
        this.sizeText = sizeText;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
