/*
 * Runs each time the dialog it is attached to is shown: it logs event 200019, then saves the
 * current time in milliseconds under "key_permission_dialog_start_time". If
 * CleanStatsHelper.getInstance() returns null, requireNonNull throws first and the time is not
 * saved.
 */
package com.braritor.cleanmaster.ui.home;

import android.content.DialogInterface;

import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.manager.CleanStatsHelper;

import app.launch.AppUtils;

import java.util.Objects;

class PermissionDialogShowListener implements DialogInterface.OnShowListener {

    PermissionDialogShowListener(HomeFragment homeFragment) {

    }

    @Override
    public void onShow(DialogInterface dialog) {
        AppUtils.logEventWithCode(200019, "权限-功能完成页返回主界面弹出权限引导弹窗次数");
        CleanStatsHelper statsHelper = CleanStatsHelper.getInstance();
        long currentTimeMillis = System.currentTimeMillis();
        Objects.requireNonNull(statsHelper);
        CommonUtils.putLong("key_permission_dialog_start_time", currentTimeMillis);
    }

}
