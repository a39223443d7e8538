/*
 * Closes the given app-list activity by calling finish on it when the attached view is clicked.
 */
package com.braritor.cleanmaster.ui.home.filemanager.app;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
    public final AppActivity activity;

    public BackClickListener(AppActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
