/*
 * Dismisses the given dialog on click and stores key_auto_start as false, so the auto-start entry
 * stays visible unless the permission itself is detected.
 */
package com.braritor.cleanmaster.ui.redenvelope;

import android.app.Dialog;
import android.view.View;

import com.braritor.cleanmaster.common.CommonUtils;

public final class DialogDismissListener implements View.OnClickListener {
    public final Dialog dialog;

    @Override
    public final void onClick(View it) {
        this.dialog.dismiss();

        CommonUtils.putBoolean("key_auto_start", false);
    }

    public DialogDismissListener(Dialog dialog) {
        this.dialog = dialog;
    }
}
