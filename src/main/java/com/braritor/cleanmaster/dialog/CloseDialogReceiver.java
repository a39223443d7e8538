package com.braritor.cleanmaster.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the auto-optimise screen when the home or recent-apps key dismisses the system dialogs.
 */
class CloseDialogReceiver extends BroadcastReceiver {
	final AutoOptimizeDialog dialog;

	CloseDialogReceiver(AutoOptimizeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String reason = intent.getStringExtra("reason");
		if ("homekey".equals(reason) || "recentapps".equals(reason)) {
			dialog.finish();
		}
	}
}
