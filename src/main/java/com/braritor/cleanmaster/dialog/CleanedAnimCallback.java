package com.braritor.cleanmaster.dialog;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class CleanedAnimCallback implements SVGAParser.ParseCompletion {
	final AutoOptimizeDialog dialog;

	CleanedAnimCallback(AutoOptimizeDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Only stores the result movie. showCleanedResult plays it later.
	 */
	@Override
	public void onComplete(SVGAVideoEntity videoItem) {
		dialog.cleanedMovie = videoItem;
	}

	@Override
	public void onError() {

	}
}
