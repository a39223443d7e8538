// Stand-in for the Tencent GDT ad SDK (com.qq.e, not on Maven Central): the container a native ad
// is bound to (used in the app's layouts); the bound ad puts its "Ad" mark in it.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
