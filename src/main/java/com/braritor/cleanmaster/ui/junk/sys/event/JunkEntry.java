package com.braritor.cleanmaster.ui.junk.sys.event;

/**
 * Posted on the event bus for each system-junk item found. The engine stores formatted size text
 * in path, not a file path.
 */
public class JunkEntry {
    private long size;
    private String path;

    public JunkEntry(String path, long size) {
        this.path = path;
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }


}
