/*
 * Keeps one shared confirm dialog controller. show builds the confirm layout through DialogHelper,
 * wires cancel to dismiss and confirm to the stored callback, and captures the message view.
 * Callers must call show before setMessage, because only show assigns the message view. The
 * callback can be set after show, because it is read only when the confirm button is pressed.
 */
package com.braritor.cleanmaster.ui.home.filemanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.manager.DialogHelper;

public class DialogManager
{
    private static DialogManager instance;
    private TextView messageView;
    private ConfirmCallback callback;

    private DialogManager()
    {
    }

    public static DialogManager getInstance()
    {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if( instance == null )
        {
            synchronized( DialogManager.class )
            {
                if( instance == null )
                    instance = new DialogManager();
            }
        }
        return instance;
    }

    public void setCallback( ConfirmCallback callback )
    {
        this.callback = callback;
    }

    public void setMessage( String message )
    {
        messageView.setText( message );
    }

    public void show( Context context )
    {
        final Dialog dialog = DialogHelper.getInstance().createDialog( context , R.layout.dialog_confirm );

        dialog.findViewById( R.id.dialog_cancel_button ).setOnClickListener( new DismissClickListener( dialog ) );
        messageView = dialog.findViewById( R.id.confirm_message );
        dialog.findViewById( R.id.dialog_confirm_button ).setOnClickListener( v -> {
                callback.onConfirm();
                dialog.dismiss();
        } );
        dialog.show();
    }

    public interface ConfirmCallback
    {
        void onConfirm();
    }
}
