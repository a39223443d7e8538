/*
 * Dismisses its dialog on click; the null check covers showDialog returning null when the fragment
 * has no context.
 */
package com.braritor.cleanmaster.ui.junk.wechat.fragment;

import android.app.AlertDialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    @Override
    public final void onClick(View it) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public DialogDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
}
