package com.braritor.cleanmaster.ui.junk.sys;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * <pre>
 *   ClassName   : SvgaLoadListener
 *   Description : 扫描动画加载完成后开始播放
 * </pre>
 */
class SvgaLoadListener implements SVGAParser.ParseCompletion {
    /**
     * animationView is read directly from the activity, so that field must stay visible within the
     * package.
     */
    final JunkCleanActivity activity;

    SvgaLoadListener(JunkCleanActivity junkCleanActivity) {
        this.activity = junkCleanActivity;
    }

    @Override
    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
        // Sets the parsed entity, then calls setLoops(0) and stepToFrame(358, false) on the view in that order.
        this.activity.animationView.setVideoItem(svgaVideoEntity);
        this.activity.animationView.setLoops(0);
        this.activity.animationView.stepToFrame(358, false);
    }

    @Override
    public void onError() {
    }
}
