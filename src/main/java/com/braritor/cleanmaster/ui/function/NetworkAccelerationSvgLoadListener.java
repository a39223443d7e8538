/*
 * Loads the decoded SVGA item into NetworkAccelerationActivity.svgView, sets it to play once with
 * setLoops(1) and starts it. onError does nothing, so no animation plays.
 */
package com.braritor.cleanmaster.ui.function;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class NetworkAccelerationSvgLoadListener implements SVGAParser.ParseCompletion {

    final NetworkAccelerationActivity activity;

    NetworkAccelerationSvgLoadListener(NetworkAccelerationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() {
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        activity.svgView.setVideoItem(videoItem);
        activity.svgView.setLoops(1);
        activity.svgView.startAnimation();
    }
}
