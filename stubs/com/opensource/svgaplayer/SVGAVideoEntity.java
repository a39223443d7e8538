// Stand-in for the SVGA player (not on Maven Central): the parsed movie, reduced to its length.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    private final int frames;
    private final int fps;

    public SVGAVideoEntity(int frames, int fps) {
        this.frames = frames;
        this.fps = fps;
    }

    public int getFrames() {
        return frames;
    }

    public int getFPS() {
        return fps;
    }
}
