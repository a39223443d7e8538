/*
 * Back-button handler for the helper screen: finishing the held RedEnvelopeActivity pops it and
 * returns to the screen beneath it.
 */
package com.braritor.cleanmaster.ui.redenvelope;

import android.view.View;

public final class RedEnvelopeCloseListener implements View.OnClickListener {
    public final RedEnvelopeActivity activity;

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    public RedEnvelopeCloseListener(RedEnvelopeActivity activity) {
        this.activity = activity;
    }
}
