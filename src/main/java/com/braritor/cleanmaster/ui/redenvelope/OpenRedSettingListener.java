/*
 * Click handler on the settings text of RedEnvelopeActivity: it logs event 100043 first, then
 * opens the no-reminder page, RedSettingActivity, through startActivityWithAnim.
 */
package com.braritor.cleanmaster.ui.redenvelope;

import android.content.Intent;
import android.view.View;

import app.launch.AppUtils;

public final class OpenRedSettingListener implements View.OnClickListener {
    public final RedEnvelopeActivity activity;

    @Override
    public final void onClick(View view) {
        AppUtils.logEventWithCode(100043, "红包助手-点击“红包不提醒”入口次数");
        activity.startActivityWithAnim(new Intent(activity, RedSettingActivity.class));
    }

    public OpenRedSettingListener(RedEnvelopeActivity activity) {
        this.activity = activity;
    }
}
