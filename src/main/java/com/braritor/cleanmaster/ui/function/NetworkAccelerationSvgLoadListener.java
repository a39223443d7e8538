package com.braritor.cleanmaster.ui.function;

import com.opensource.svgaplayer.i_2;
import com.opensource.svgaplayer.m;

/**
 * Hands the received item to NetworkAccelerationActivity.svgView. onError leaves the view
 * untouched.
 */
class NetworkAccelerationSvgLoadListener implements i_2.d_2 {

    final NetworkAccelerationActivity activity;

    NetworkAccelerationSvgLoadListener(NetworkAccelerationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
    }

    @Override
    public void a(m videoItem) {
        activity.svgView.o(videoItem);
        activity.svgView.n(1);
        activity.svgView.p();
    }
}
