package com.braritor.cleanmaster.ui.function;

import com.opensource.svgaplayer.i_2;
import com.opensource.svgaplayer.m;

/**
 * Hands the received item to FunctionActivity.animationView, passing 0 to n where the junk and
 * network listeners pass 1. onError leaves the view untouched.
 */
class FunctionSvgLoadListener implements i_2.d_2 {

    final FunctionActivity activity;

    FunctionSvgLoadListener(FunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(m videoItem) {
        activity.animationView.o(videoItem);
        activity.animationView.n(0);
        activity.animationView.p();
    }

    @Override
    public void onError() {

    }
}
