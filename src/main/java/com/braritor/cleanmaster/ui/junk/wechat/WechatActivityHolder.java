/*
 * Wraps a WechatCleanActivity reference so it can be handed to ScanSizesTask.
 */
package com.braritor.cleanmaster.ui.junk.wechat;

public final class WechatActivityHolder {
    public final WechatCleanActivity activity;

    public WechatActivityHolder(WechatCleanActivity activity) {
        this.activity = activity;
    }
}
