/*
 * Click listener for the back icon of ImageFolderDetailsActivity; a click calls finish() on the
 * activity passed to the constructor.
 */
package com.braritor.cleanmaster.ui.home.filemanager.image;

import android.view.View;

public final class DetailsFinishListener implements View.OnClickListener {
    public final ImageFolderDetailsActivity activity;

    public DetailsFinishListener(ImageFolderDetailsActivity imageFolderDetailsActivity) {
        activity = imageFolderDetailsActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
