/*
 * Shows a full-screen popup and lets callers dismiss it later through a static reference. The
 * popup's link-folder view hands its clicks to a PermissionRequestClickListener built from the
 * given activity and request code.
 */
package com.braritor.cleanmaster.ui.home.filemanager.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.braritor.cleanmaster.R;

public class PopupHelper
{

    /**
     * Holds the most recently shown popup; each showPopup replaces it without dismissing the
     * previous one.
     */
    private static PopupWindow popup;

    public static void dismissPopup()
    {
        if( popup != null )
            popup.dismiss();
    }

    public static void showPopup( Context context , final Activity activity , int requestCode , View view )
    {
        View layout = LayoutInflater.from( context ).inflate( R.layout.layout_popup_image , null );
        layout.findViewById( R.id.popup_link_folder ).setOnClickListener(new PermissionRequestClickListener(activity, requestCode));

        // The popup covers the whole screen. Outside touches are not delivered to it.
        popup = new PopupWindow( layout , ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT );
        popup.setTouchable( true );
        popup.setOutsideTouchable( false );
        // The passed view only anchors the window; zero offsets with CENTER gravity place the
        // popup mid-screen.
        popup.showAtLocation( view , Gravity.CENTER , 0 , 0 );
    }

}
