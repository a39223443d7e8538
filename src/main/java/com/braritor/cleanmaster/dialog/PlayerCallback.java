package com.braritor.cleanmaster.dialog;

class PlayerCallback implements com.opensource.svgaplayer.d_2 {
	final AutoOptimizeDialog dialog;

	PlayerCallback(AutoOptimizeDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Switches the dialog to its result screen. Other events are ignored.
	 */
	@Override
	public void a() {
		AutoOptimizeDialog.showCleanedResult(dialog);
	}

	@Override
	public void onPause() {

	}

	@Override
	public void c() {

	}

	@Override
	public void b(int i2, double v) {

	}
}
