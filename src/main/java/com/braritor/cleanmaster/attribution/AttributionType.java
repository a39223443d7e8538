/*
 * Names the two attribution events and the numeric code each sends as event_type.
 */
package com.braritor.cleanmaster.attribution;

public enum AttributionType {
    INSTALL(0), //安装
    KEEP_NEXT_DAY(6); //次留

    private int code;
    AttributionType(int code) {
        this.code = code;
    }
    public int getCode() {
        return code;
    }
}
