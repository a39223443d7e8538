/*
 * Click listener that finishes the VideoManagerActivity it holds; that activity attaches it to its
 * back button.
 */
package com.braritor.cleanmaster.ui.home.filemanager.video;

import android.view.View;

public final class FinishClickListener implements View.OnClickListener{
    public final VideoManagerActivity activity;

    @Override
    public final void onClick( View v) {
        this.activity.finish();
    }
    
    public FinishClickListener( VideoManagerActivity activity ) {
        this.activity = activity;
    }

}
