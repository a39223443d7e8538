/*
 * Back-button handler for the no-reminder settings page: finishing the held RedSettingActivity
 * returns to the screen beneath it.
 */
package com.braritor.cleanmaster.ui.redenvelope;

import android.view.View;

public final class RedSettingCloseListener implements View.OnClickListener {
    public final RedSettingActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public RedSettingCloseListener(RedSettingActivity activity) {
        this.activity = activity;
    }
}
