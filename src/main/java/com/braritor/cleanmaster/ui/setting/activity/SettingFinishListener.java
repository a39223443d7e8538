/*
 * Click listener that finishes the SettingActivity it holds; the settings screen attaches it to
 * its back button.
 */
package com.braritor.cleanmaster.ui.setting.activity;

import android.view.View;

public final class SettingFinishListener implements View.OnClickListener {

    public final SettingActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public SettingFinishListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }
}
