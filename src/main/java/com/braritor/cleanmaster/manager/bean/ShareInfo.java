package com.braritor.cleanmaster.manager.bean;

/**
 * Share text parsed from the JSON of config 400002.
 */
public class ShareInfo {
    private String content;

    public String getContent() {
        return content;
    }
}
