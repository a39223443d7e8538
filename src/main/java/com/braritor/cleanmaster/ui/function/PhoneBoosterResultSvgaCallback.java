package com.braritor.cleanmaster.ui.function;

class PhoneBoosterResultSvgaCallback implements com.opensource.svgaplayer.i_2.d_2 {

    final PhoneBoosterResultActivity activity;

    PhoneBoosterResultSvgaCallback(PhoneBoosterResultActivity activity) {
        this.activity = activity;
    }

    /**
     * Hands the loaded item to svgView, then calls n(1) and p() in that order.
     */
    @Override
    public void a(com.opensource.svgaplayer.m videoItem) {
        activity.svgView.o(videoItem);
        activity.svgView.n(1);
        activity.svgView.p();
    }

    @Override
    public void onError() {

    }
}
