package com.yy.richsdk.adsdk.activity;

import ad.activity.AdActivity;

/**
 * An ad host screen that closes itself when the user comes back to it, e.g. from an ad's landing
 * page.
 */
public class AutoCloseActivity extends AdActivity {

    @Override
    protected void onRestart() {
        super.onRestart();
        finish();
    }
}
