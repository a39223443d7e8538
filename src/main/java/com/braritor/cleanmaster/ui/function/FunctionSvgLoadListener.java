package com.braritor.cleanmaster.ui.function;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Hands the received item to FunctionActivity.animationView, passing 0 to setLoops where the junk and
 * network listeners pass 1. onError leaves the view untouched.
 */
class FunctionSvgLoadListener implements SVGAParser.ParseCompletion {

    final FunctionActivity activity;

    FunctionSvgLoadListener(FunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        activity.animationView.setVideoItem(videoItem);
        activity.animationView.setLoops(0);
        activity.animationView.startAnimation();
    }

    @Override
    public void onError() {

    }
}
