/*
 * Four file categories; the fragment picks its empty-state resources and action buttons by them.
 */
package com.braritor.cleanmaster.ui.junk.wechat.type;

import java.io.Serializable;

public enum WeChatFileType implements Serializable {
    VIDEO,
    IMAGE,
    EMOJI,
    AUDIO;
}
