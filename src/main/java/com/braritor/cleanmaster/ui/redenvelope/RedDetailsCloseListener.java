/*
 * Back-button handler for the record page: finishing the held RedDetailsActivity pops it and
 * returns to the screen beneath it.
 */
package com.braritor.cleanmaster.ui.redenvelope;

import android.view.View;

public final class RedDetailsCloseListener implements View.OnClickListener {
    public final RedDetailsActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public RedDetailsCloseListener(RedDetailsActivity activity) {
        this.activity = activity;
    }
}
