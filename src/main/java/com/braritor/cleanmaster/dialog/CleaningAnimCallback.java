package com.braritor.cleanmaster.dialog;

import com.opensource.svgaplayer.i_2;
import com.opensource.svgaplayer.m;

/**
 * Stores the cleaning movie and starts cleaning. Load errors leave the dialog idle.
 */
class CleaningAnimCallback implements i_2.d_2 {
	final AutoOptimizeDialog dialog;

	CleaningAnimCallback(AutoOptimizeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void a(m videoItem) {
		dialog.cleaningMovie = videoItem;
		AutoOptimizeDialog.startCleaning(dialog);
	}

	@Override
	public void onError() {

	}
}
