package com.braritor.cleanmaster.ui.redenvelope;

import android.view.View;

import app.launch.AppUtils;

import com.braritor.cleanmaster.permission.PermissionHelper;

public final class AutoStartClickListener implements View.OnClickListener {
    public final RedEnvelopeActivity activity;

    @Override
    public final void onClick(View view) {
        // The click is logged even when auto-start permission is already held.
        AppUtils.logEventWithCode(100041, "红包助手-点击“开启”自启动权限次数");
        // The auto-start request runs only when auto-start permission is missing.
        if (!PermissionHelper.getInstance().hasAutoStartPermission(activity)) {
            PermissionHelper.getInstance().requestAutoStartPermission(activity);
        }
    }

    public AutoStartClickListener(RedEnvelopeActivity activity) {
        this.activity = activity;
    }
}
