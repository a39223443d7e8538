/*
 * Click handler that opens the red envelope record page, RedDetailsActivity, from
 * RedEnvelopeActivity through its startActivityWithAnim rather than a plain startActivity.
 */
package com.braritor.cleanmaster.ui.redenvelope;

import android.content.Intent;
import android.view.View;

public final class OpenRedDetailsListener implements View.OnClickListener {

    public final RedEnvelopeActivity activity;

    @Override
    public final void onClick(View view) {
        activity.startActivityWithAnim(new Intent(this.activity, RedDetailsActivity.class));
    }

    public OpenRedDetailsListener(RedEnvelopeActivity activity) {
        this.activity = activity;
    }
}
