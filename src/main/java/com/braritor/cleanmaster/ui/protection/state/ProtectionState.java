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
     * 未开启时开关图标资源id
     */
    private int switchIconResId;

    /**
     * 防护项类型
     */
    private ProtectionType type;

    /**
     * Arguments go enabled, title, summary, icon, switch icon, then type. The four int resource ids
     * sit side by side, so a swapped pair still compiles and only shows as wrong text or icons.
     */
    public ProtectionState(boolean enabled,int titleResId, int summaryResId, int iconResId, int switchIconResId, ProtectionType type) {
        this.enabled = enabled;
        this.summaryResId = summaryResId;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.switchIconResId = switchIconResId;
        this.type = type;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    /**
     * Icon shown in place of the status text while the item is off.
     */
    public int getSwitchIconResId() {
        return switchIconResId;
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
