/*
 * Click listener that dismisses the dialog it was built with; DialogManager attaches it to the
 * cancel button.
 */
package com.braritor.cleanmaster.ui.home.filemanager.dialog;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener
{
    public final Dialog dialog;

    @Override
    public final void onClick( View v )
    {
        this.dialog.dismiss();
    }

    public DismissClickListener( Dialog dialog )
    {
        this.dialog = dialog;
    }
}
