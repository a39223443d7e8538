package com.braritor.cleanmaster.dialog;

import com.opensource.svgaplayer.i_2;
import com.opensource.svgaplayer.m;

class CleanedAnimCallback implements i_2.d_2 {
	final AutoOptimizeDialog dialog;

	CleanedAnimCallback(AutoOptimizeDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Only stores the result movie. showCleanedResult plays it later.
	 */
	@Override
	public void a(m videoItem) {
		dialog.cleanedMovie = videoItem;
	}

	@Override
	public void onError() {

	}
}
