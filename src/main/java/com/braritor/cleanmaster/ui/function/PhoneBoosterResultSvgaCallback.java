package com.braritor.cleanmaster.ui.function;

class PhoneBoosterResultSvgaCallback implements com.opensource.svgaplayer.SVGAParser.ParseCompletion {

    final PhoneBoosterResultActivity activity;

    PhoneBoosterResultSvgaCallback(PhoneBoosterResultActivity activity) {
        this.activity = activity;
    }

    /**
     * Hands the loaded item to svgView, then calls setLoops(1) and startAnimation() in that order.
     */
    @Override
    public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
        activity.svgView.setVideoItem(videoItem);
        activity.svgView.setLoops(1);
        activity.svgView.startAnimation();
    }

    @Override
    public void onError() {

    }
}
