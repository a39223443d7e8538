/*
 * Folder-click listener that ImageFolderActivity registers on its FolderAdapter, keeping a
 * reference to that activity in a public final field.
 */
package com.braritor.cleanmaster.ui.home.filemanager.image;

import com.braritor.cleanmaster.ui.home.filemanager.image.adapter.FolderAdapter;

public final class FolderOpenListener implements FolderAdapter.OnFolderClickListener {
    public final ImageFolderActivity activity;

    public FolderOpenListener(ImageFolderActivity imageFolderActivity) {
        activity = imageFolderActivity;
    }

}
