/*
 * Finishes the "unlock_now.svga" decode that FeatureAdapter's bind starts for a locked red
 * envelope card. The animation view becomes visible only once decoding succeeds, and then it
 * plays. On error nothing changes, so the badge stays hidden.
 */
package com.braritor.cleanmaster.ui.home.feature;

import android.view.View;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.jetbrains.annotations.NotNull;

class RedEnvelopeSvgaCallback implements SVGAParser.ParseCompletion {
    @Override
    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
        this.holder.svgaView.setVisibility(View.VISIBLE);
        this.holder.svgaView.setVideoItem(videoItem);
        this.holder.svgaView.startAnimation();
    }

    @Override
    public void onError() {

    }

    final FeatureAdapter.FeatureViewHolder holder;

    RedEnvelopeSvgaCallback(FeatureAdapter.FeatureViewHolder holder) {
        this.holder = holder;
    }
}
