/*
 * Click listener set on ImageFolderActivity's back icon; a click calls finish() on the activity it
 * was built with.
 */
package com.braritor.cleanmaster.ui.home.filemanager.image;

import android.view.View;

public final class ImageFinishListener implements View.OnClickListener {
    public final ImageFolderActivity activity;

    public ImageFinishListener(ImageFolderActivity imageFolderActivity) {
        activity = imageFolderActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
