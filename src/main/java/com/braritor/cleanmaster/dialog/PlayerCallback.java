package com.braritor.cleanmaster.dialog;

class PlayerCallback implements com.opensource.svgaplayer.SVGACallback {
	final AutoOptimizeDialog dialog;

	PlayerCallback(AutoOptimizeDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Switches the dialog to its result screen. Other events are ignored.
	 */
	@Override
	public void onFinished() {
		AutoOptimizeDialog.showCleanedResult(dialog);
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onRepeat() {

	}

	@Override
	public void onStep(int frame, double percentage) {

	}
}
