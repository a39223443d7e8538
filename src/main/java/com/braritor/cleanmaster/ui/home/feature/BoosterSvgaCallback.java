/*
 * Completes the asset decode started in BoosterAdapter.onBindViewHolder. On success it plays the
 * animation in the holder's SVGA view, if the layout has one. On error it does nothing, so the
 * card shows only its static icon.
 */
package com.braritor.cleanmaster.ui.home.feature;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

class BoosterSvgaCallback implements SVGAParser.ParseCompletion {
    @Override
    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
        if (this.holder.svgaView != null) {
            this.holder.svgaView.setVideoItem(videoItem);
            this.holder.svgaView.startAnimation();
        }
    }

    @Override
    public void onError() {

    }
    final BoosterAdapter.BoosterViewHolder holder;

    BoosterSvgaCallback(BoosterAdapter.BoosterViewHolder holder) {
        this.holder = holder;
    }
}
