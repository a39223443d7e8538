package com.braritor.cleanmaster.ui.protection;

/**
 * 权限列表
 */
public enum ProtectionType {
    /**
     * Only four of these get a row in ProtectionAdapter.
     */
    FLOATING_WINDOW,// 悬浮窗权限
    FLOATING_BALL,// 使用情况访问权限
    NOTIFICATION,// 通知栏权限
    AUTO_START,// 自动启动权限
    BACK_STATE,
    NOTIFICATION_LISTENER// 通知监听
}
