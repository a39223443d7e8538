/*
 * Click listener that finishes the FeedBackActivity passed in; the feedback form attaches it to
 * its back button.
 */
package com.braritor.cleanmaster.ui.setting.activity;

import android.view.View;

public final class FeedBackFinishListener implements View.OnClickListener {

    public final FeedBackActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public FeedBackFinishListener(FeedBackActivity feedBackActivity) {
        this.activity = feedBackActivity;
    }
}
