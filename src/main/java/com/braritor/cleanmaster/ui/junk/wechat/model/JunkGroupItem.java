/*
 * Holds one junk group row: icon, title and summary resource ids, a byte size fixed at
 * construction, and a mutable selected flag that the adapter toggles.
 */
package com.braritor.cleanmaster.ui.junk.wechat.model;

/**
 * 需要清理的 分组项
 */
public class JunkGroupItem {
    // 图标
    public int iconRes;
    public int titleRes;
    public int summaryRes;
    private long size;
    // 是否选择
    public boolean selected;

    public JunkGroupItem(int iconRes, int titleRes, int summaryRes, long size) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.summaryRes = summaryRes;
        this.size = size;
    }

    public long getSize() {
        return size;
    }
}
