package com.braritor.cleanmaster.base;

import com.opensource.svgaplayer.SVGACallback;

class SvgaPlayCallback implements SVGACallback {
    final SvgaBaseActivity activity;

    SvgaPlayCallback(SvgaBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        // stopAnimation(true) is called while svgaImage is still in container, because replaceContentView
        // removes it next.
        activity.svgaImage.stopAnimation(true);
        activity.replaceContentView();
    }

    @Override
    public void onStep(int frame, double percentage) {
    }

    @Override
    public void onRepeat() {
    }

    @Override
    public void onPause() { }
}
