/*
 * Click listener that dismisses the UpdateDialog it was built with; UpdateDialog attaches it to
 * its close button.
 */
package com.braritor.cleanmaster.update;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final UpdateDialog dialog;

    public DismissClickListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        this.dialog.dismiss();
    }
}
