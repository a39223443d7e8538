/*
 * Runnable that AudioManagerActivity.initData starts on a new thread; its only work is handing the
 * activity's playEntryAnimation to CommonUtils.post.
 */
package com.braritor.cleanmaster.ui.home.filemanager.audio;

import com.braritor.cleanmaster.common.CommonUtils;

public final class AudioLoadTask implements Runnable {
    public final AudioManagerActivity activity;

    public AudioLoadTask(AudioManagerActivity audioManagerActivity) {
        activity = audioManagerActivity;
    }

    @Override
    public final void run() {
        CommonUtils.post(activity::playEntryAnimation);
    }
}
