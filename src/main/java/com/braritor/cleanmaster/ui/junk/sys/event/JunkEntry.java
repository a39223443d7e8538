package com.braritor.cleanmaster.ui.junk.sys.event;

/**
 * Posted on the event bus for each system-junk item found, with the size as formatted text and in
 * bytes.
 */
public class JunkEntry {
    private long size;
    private String sizeText;

    public JunkEntry(String sizeText, long size) {
        this.sizeText = sizeText;
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public String getSizeText() {
        return sizeText;
    }


}
