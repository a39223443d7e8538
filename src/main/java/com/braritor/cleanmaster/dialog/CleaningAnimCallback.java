package com.braritor.cleanmaster.dialog;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Stores the cleaning movie and starts cleaning. Load errors leave the dialog idle.
 */
class CleaningAnimCallback implements SVGAParser.ParseCompletion {
	final AutoOptimizeDialog dialog;

	CleaningAnimCallback(AutoOptimizeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onComplete(SVGAVideoEntity videoItem) {
		dialog.cleaningMovie = videoItem;
		AutoOptimizeDialog.startCleaning(dialog);
	}

	@Override
	public void onError() {

	}
}
