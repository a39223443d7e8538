package com.braritor.cleanmaster.ui.junk.wechat.fragment;

/**
 * Handed to ExportFilesTask along with the fragment that started it.
 */
public final class DeleteSelectedCallback {
    public final WeChatFileFragment fragment;

    public DeleteSelectedCallback(WeChatFileFragment fragment) {
        this.fragment = fragment;
    }
}
