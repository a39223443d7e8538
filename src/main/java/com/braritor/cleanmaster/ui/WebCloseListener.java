/*
 * Click handler that finishes the given WebActivity; WebActivity.initView attaches it to the back
 * image.
 */
package com.braritor.cleanmaster.ui;

import android.view.View;

public final class WebCloseListener implements View.OnClickListener {
    public final WebActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public WebCloseListener(WebActivity activity) {
        this.activity = activity;
    }
}
