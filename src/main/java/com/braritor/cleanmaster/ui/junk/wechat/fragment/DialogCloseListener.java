/*
 * Click listener that dismisses the dialog it was built with, doing nothing when that dialog is
 * null, as showDialog can return.
 */
package com.braritor.cleanmaster.ui.junk.wechat.fragment;

import android.app.AlertDialog;
import android.view.View;

public final class DialogCloseListener implements View.OnClickListener {
    public final AlertDialog dialog;

    @Override
    public final void onClick(View it) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public DialogCloseListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
}
