package com.braritor.cleanmaster.ui.home.filemanager.dialog;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.core.app.ActivityCompat;

/**
 * Click handler of the popup link: asks again for the storage permissions under the popup's
 * request code and closes the popup.
 */
public final class PermissionRequestClickListener implements View.OnClickListener
{
    public final Activity activity;
    public final int requestCode;

    public PermissionRequestClickListener( Activity activity , int requestCode )
    {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick( View v )
    {
        ActivityCompat.requestPermissions( activity , new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE ,
                Manifest.permission.WRITE_EXTERNAL_STORAGE } , requestCode );
        PopupHelper.dismissPopup();
    }
}
