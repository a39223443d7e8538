/*
 * Click listener that finishes the FileManagerActivity it was built with; the toolbar back icon
 * uses it.
 */
package com.braritor.cleanmaster.ui.home.filemanager;

import android.view.View;

public final class FinishClickListener implements View.OnClickListener {
    public final FileManagerActivity activity;

    public FinishClickListener(FileManagerActivity fileManagerActivity) {
        this.activity = fileManagerActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
