/*
 * Lazily created process-wide singleton that keeps one AppInfo, which any caller can set and read.
 * getInfo returns null until setInfo has been called, and each setInfo replaces the value seen by
 * every caller.
 */
package com.braritor.cleanmaster.holder;

import com.braritor.cleanmaster.model.AppInfo;

public class AppInfoHolder {
    private AppInfo info;

    private static AppInfoHolder instance;

    public static AppInfoHolder getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (AppInfoHolder.class) {
                if (instance == null) {
                    instance = new AppInfoHolder();
                }
            }
        }
        return instance;
    }

    public AppInfo getInfo() {
        return info;
    }

    public void setInfo(AppInfo info) {
        this.info = info;
    }
}
