/*
 * Implements the date-group adapter's listener and holds the fragment; initData registers it on
 * the list adapter.
 */
package com.braritor.cleanmaster.ui.junk.wechat.fragment;

import com.braritor.cleanmaster.ui.junk.wechat.adapter.DateGroupAdapter;

public final class FileListCallback implements DateGroupAdapter.DateGroupListener {
    public final WeChatFileFragment fragment;

    public FileListCallback(WeChatFileFragment fragment) {
        this.fragment = fragment;
    }
}
