// Stand-in for the SVGA player (not on Maven Central): the playback listener of SVGAImageView.
package com.opensource.svgaplayer;

public interface SVGACallback {

    void onPause();

    /** Called once when the last loop has played; never after stop, pause or clear. */
    void onFinished();

    void onRepeat();

    /** Called for every frame shown while playing; percentage = (frame + 1) / frames. */
    void onStep(int frame, double percentage);
}
