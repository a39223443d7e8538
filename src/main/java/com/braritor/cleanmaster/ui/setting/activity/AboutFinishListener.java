/*
 * Click listener that finishes the AboutActivity it was given; the About screen attaches it to its
 * back button.
 */
package com.braritor.cleanmaster.ui.setting.activity;

import android.view.View;

public final class AboutFinishListener implements View.OnClickListener {

    public final AboutActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public AboutFinishListener(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }
}
