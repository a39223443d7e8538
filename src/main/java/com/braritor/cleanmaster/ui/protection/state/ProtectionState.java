package com.braritor.cleanmaster.ui.protection.state;

import com.braritor.cleanmaster.ui.protection.ProtectionType;

/**
 * 防护状态数据
 */
public class ProtectionState {
    /**
     * 图标资源id
     */
    private int iconResId;

    /**
     * 防护项标题资源id
     */
    private int titleResId;

    /**
     * 防护项说明资源id
     */
    private int summaryResId;

    /**
     * 防护项是否开启
     */
    private boolean enabled;

    /**
     * 排序
     */
    private int sortOrder;

    /**
     * 防护项类型
     */
    private ProtectionType type;

    /**
     * Arguments go enabled, title, summary, icon, sortOrder, then type. The three int resource ids
     * sit side by side, so a swapped pair still compiles and only shows as wrong text or icons.
     */
    public ProtectionState(boolean enabled,int titleResId, int summary, int iconResId, int sortOrder, ProtectionType type) {
        this.enabled = enabled;
        this.summaryResId = summary;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.sortOrder = sortOrder;
        this.type = type;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    /**
     * Stored exactly as given. No range or uniqueness is checked here.
     */
    public int getSortOrder() {
        return sortOrder;
    }

    public int getSummaryResId() {
        return summaryResId;
    }

    public ProtectionType getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
