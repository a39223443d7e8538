/*
 * Plain data holder for one detected envelope: its source package, the sender text and when it was
 * seen, in epoch milliseconds. Gson writes and reads it by field name, so renaming a field stops
 * previously stored JSON from filling that field.
 */
package com.braritor.cleanmaster.ui.redenvelope.model;

public class RedEnvelopeRecord {
    private String packageName;
    private long time;
    private String senderName;

    public String getPackageName() {
        return packageName;
    }

    public long getTime() {
        return time;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }
}
