/*
 * Click listener that finishes the TermsActivity it holds; that screen attaches it to its back
 * button.
 */
package com.braritor.cleanmaster.ui.setting.activity;

import android.view.View;

public final class TermsFinishListener implements View.OnClickListener {

    public final TermsActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }

    public TermsFinishListener(TermsActivity termsActivity) {
        this.activity = termsActivity;
    }
}
