// Stand-in for the Tencent GDT ad SDK (com.qq.e, not on Maven Central): the view a native ad's
// video is bound into (used in the app's layouts).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
