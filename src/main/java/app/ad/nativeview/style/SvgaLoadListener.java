/*
 * Parse callback for an SVGA animation. On success it hands the parsed entity to the target view,
 * sets loops to 0 and starts playback. A parse error is ignored, leaving the view as it was.
 */
package app.ad.nativeview.style;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

public final class SvgaLoadListener implements SVGAParser.ParseCompletion {

    public final SVGAImageView svgaView;

    public SvgaLoadListener(SVGAImageView svgaView) {
        this.svgaView = svgaView;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        svgaView.setVideoItem(videoItem);
        svgaView.setLoops(0);
        svgaView.startAnimation();
    }

    @Override
    public void onError() {
    }
}
