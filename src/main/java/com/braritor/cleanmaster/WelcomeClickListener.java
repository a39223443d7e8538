/*
 * Handles the two buttons of WelcomeActivity's agreement dialog. Cancel dismisses the dialog and
 * finishes the activity. Confirm records acceptance and then loads the splash ad.
 */
package com.braritor.cleanmaster;

import android.view.View;

import com.braritor.cleanmaster.common.CommonUtils;

class WelcomeClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

    WelcomeClickListener(WelcomeActivity welcomeActivity) {
        this.activity = welcomeActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (activity.agreementDialog != null) {
                    activity.agreementDialog.dismiss();
                }
                activity.finish();
                break;
            case R.id.confirm:
                // Stored before any ad work, so later launches skip the dialog even if the ad then
                // fails.
                CommonUtils.putBoolean("key_start_app", true);
                // If the app already reports the splash ad as shown, the dialog closes and the ad
                // loads at once. Otherwise both buttons are hidden and progress is shown for 2000
                // ms before the same steps, which leaves nothing to press in the meantime.
                if (CleanMasterApp.isSplashAdShown()) {
                    if (activity.agreementDialog != null) {
                        activity.agreementDialog.dismiss();
                    }
                    activity.loadSplashAd();
                } else {
                    activity.agreeButton.setVisibility(View.GONE);
                    activity.cancelButton.setVisibility(View.GONE);
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.progressBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.agreementDialog != null) {
                                activity.agreementDialog.dismiss();
                            }
                            activity.loadSplashAd();
                        }
                    }, 2000);
                }
                break;
        }
    }
}
