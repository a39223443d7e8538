/*
 * Parse callback that gives the decoded SVGA to the activity's view and plays it once. When that
 * loop ends, the play callback swaps in the page layout.
 */
package com.braritor.cleanmaster.base;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class SvgaLoadCallback implements SVGAParser.ParseCompletion {
    final SvgaBaseActivity activity;

    SvgaLoadCallback(SvgaBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() { }

    @Override
    public void onComplete(@NonNull SVGAVideoEntity item) {
        activity.svgaImage.setVideoItem(item);
        // A single loop lets playback end, which fires onFinished and leads to the content swap.
        activity.svgaImage.setLoops(1);
        activity.svgaImage.startAnimation();
    }
}
