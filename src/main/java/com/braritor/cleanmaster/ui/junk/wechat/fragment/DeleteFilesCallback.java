/*
 * Wraps a fragment reference that startDeleteFiles hands to the clearing task.
 */
package com.braritor.cleanmaster.ui.junk.wechat.fragment;

public final class DeleteFilesCallback {
    public final WeChatFileFragment fragment;

    public DeleteFilesCallback(WeChatFileFragment fragment) {
        this.fragment = fragment;
    }
}
