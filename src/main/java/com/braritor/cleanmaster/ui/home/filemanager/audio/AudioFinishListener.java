/*
 * Click listener that closes the AudioManagerActivity it was built with by calling finish(); the
 * activity attaches it to its back icon.
 */
package com.braritor.cleanmaster.ui.home.filemanager.audio;

import android.view.View;

public final class AudioFinishListener implements View.OnClickListener {
    public final AudioManagerActivity activity;

    public AudioFinishListener(AudioManagerActivity audioManagerActivity) {
        activity = audioManagerActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
