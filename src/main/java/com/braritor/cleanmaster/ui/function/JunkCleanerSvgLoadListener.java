package com.braritor.cleanmaster.ui.function;

import com.opensource.svgaplayer.i_2;
import com.opensource.svgaplayer.m;

/**
 * Hands the received item to JunkCleanerResultActivity.animationView. onError leaves the view
 * untouched.
 */
class JunkCleanerSvgLoadListener implements i_2.d_2 {

    JunkCleanerSvgLoadListener(JunkCleanerResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
    }

    @Override
    public void a(m videoItem) {
        activity.animationView.o(videoItem);
        activity.animationView.n(1);
        activity.animationView.p();
    }

    final JunkCleanerResultActivity activity;
}
