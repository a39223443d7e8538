/*
 * Loads the decoded SVGA item into JunkCleanerResultActivity.animationView, sets it to play once
 * with setLoops(1) and starts it. onError does nothing, so the view gets no item.
 */
package com.braritor.cleanmaster.ui.function;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class JunkCleanerSvgLoadListener implements SVGAParser.ParseCompletion {

    JunkCleanerSvgLoadListener(JunkCleanerResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        activity.animationView.setVideoItem(videoItem);
        activity.animationView.setLoops(1);
        activity.animationView.startAnimation();
    }

    final JunkCleanerResultActivity activity;
}
