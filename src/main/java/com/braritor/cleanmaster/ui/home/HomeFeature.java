package com.braritor.cleanmaster.ui.home;

/**
 * Targets of the home cards. ItemClickListener's default branch treats every constant it does not
 * list as network acceleration.
 */
public enum HomeFeature {
    /**
     * 垃圾清理
     */
    JUNK_CLEAN,
    /**
     * 加速
     */
    PHONE_BOOSTER,
    /**
     * 清理微信
     */
    WECHAT_CLEAN,
    /**
     * 安全防护
     */
    PROTECTION,
    /**
     * 短视频清理
     */
    SHORT_VIDEO_CLEAN,
    /**
     * 省电
     */
    BATTERY,
    /**
     * 降温
     */
    COOL_DOWN,
    /**
     * 网速加速
     */
    NETWORK_ACCELERATION,
    /**
     *卸载
     */
    UNINSTALL,
    /**
     * 文件管理
     */
    FILE_MANAGER,
    /**
     * 红包
     */
    RED_ENVELOPE,
    /**
     * 应用管理
     */
    APP_MANAGER
}
