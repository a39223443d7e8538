/*
 * Wraps a fragment reference that startExport hands to the export task.
 */
package com.braritor.cleanmaster.ui.junk.wechat.fragment;

public final class ExportFilesCallback {
    public final WeChatFileFragment fragment;

    public ExportFilesCallback(WeChatFileFragment fragment) {
        this.fragment = fragment;
    }
}
