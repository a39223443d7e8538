// Stand-in for the Tencent GDT ad SDK (com.qq.e, not on Maven Central): one template ad view,
// sized as the request's ADSize. render() draws the placeholder ("Ad", with a close mark) and
// reports render success and exposure later on the main looper; a click on it reports a click,
// the close mark takes the view out of its container and reports the close.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adstub.AdPlaceholder;

public class NativeExpressADView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private NativeExpressAD.NativeExpressADListener listener;

    private boolean rendered;

    NativeExpressADView(Context context, ADSize size,
                        NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setLayoutParams(new ViewGroup.LayoutParams(toPixels(context, size.getWidth()),
                toPixels(context, size.getHeight())));
    }

    private static int toPixels(Context context, int dp) {
        // FULL_WIDTH and AUTO_HEIGHT have the values of MATCH_PARENT and WRAP_CONTENT
        return dp < 0 ? dp : AdPlaceholder.dp(context, dp);
    }

    /**
     * This stub always succeeds, whereas the SDK can report onRenderFail instead of
     * onRenderSuccess.
     */
    public void render() {
        if (rendered) {
            return;
        }
        rendered = true;
        addView(AdPlaceholder.adView(getContext(), AdPlaceholder.GDT, 24, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClicked(NativeExpressADView.this);
                }
            }
        }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(AdPlaceholder.closeMark(getContext(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdPlaceholder.detach(NativeExpressADView.this);
                if (listener != null) {
                    listener.onADClosed(NativeExpressADView.this);
                }
            }
        }), AdPlaceholder.cornerParams());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(NativeExpressADView.this);
                    listener.onADExposure(NativeExpressADView.this);
                }
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
        listener = null;
        rendered = false;
    }
}
