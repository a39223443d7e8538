package com.braritor.cleanmaster.base;

import androidx.annotation.NonNull;

import com.opensource.svgaplayer.i_2;
import com.opensource.svgaplayer.m;

class SvgaLoadCallback implements i_2.d_2 {
    final SvgaBaseActivity activity;

    SvgaLoadCallback(SvgaBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError() { }

    @Override
    public void a(@NonNull m item) {
        activity.svgaImage.o(item);
        activity.svgaImage.n(1);
        activity.svgaImage.p();
    }
}
