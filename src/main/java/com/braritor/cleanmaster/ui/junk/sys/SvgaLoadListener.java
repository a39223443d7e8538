package com.braritor.cleanmaster.ui.junk.sys;

import com.opensource.svgaplayer.i_2;
import com.opensource.svgaplayer.m;

/**
 * <pre>
 *   ClassName   : SvgaLoadListener
 *   Description : 扫描动画加载完成后开始播放
 * </pre>
 */
class SvgaLoadListener implements i_2.d_2 {
    /**
     * animationView is read directly from the activity, so that field must stay visible within the
     * package.
     */
    final JunkCleanActivity activity;

    SvgaLoadListener(JunkCleanActivity junkCleanActivity) {
        this.activity = junkCleanActivity;
    }

    @Override
    public void a(m svgaVideoEntity) {
        // Sets the parsed entity, then calls n(0) and q(358, false) on the view in that order.
        this.activity.animationView.o(svgaVideoEntity);
        this.activity.animationView.n(0);
        this.activity.animationView.q(358, false);
    }

    @Override
    public void onError() {
    }
}
