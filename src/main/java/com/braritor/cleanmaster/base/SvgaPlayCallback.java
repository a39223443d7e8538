package com.braritor.cleanmaster.base;

import com.opensource.svgaplayer.d_2;

class SvgaPlayCallback implements d_2 {
    final SvgaBaseActivity activity;

    SvgaPlayCallback(SvgaBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // m(true) is called while svgaImage is still in container, because replaceContentView
        // removes it next.
        activity.svgaImage.m(true);
        activity.replaceContentView();
    }

    @Override
    public void b(int i, double v) {
    }

    @Override
    public void c() {
    }

    @Override
    public void onPause() { }
}
