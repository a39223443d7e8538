/*
 * Receives an SVGA decode result for the fragment's triggerIcon. On success it hands the parsed
 * animation to the icon and starts playback; on error it does nothing, leaving the icon without
 * animation.
 */
package com.braritor.cleanmaster.ui.home;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

class SvgaLoadCallback implements SVGAParser.ParseCompletion {
    SvgaLoadCallback(HomeFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
        this.outer.triggerIcon.setVideoItem(videoItem);
        this.outer.triggerIcon.startAnimation();
    }

    @Override
    public void onError() {
    }

    final HomeFragment outer;
}
