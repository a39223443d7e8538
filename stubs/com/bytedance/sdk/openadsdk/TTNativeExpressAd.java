// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk, not on Maven Central): one template
// ("express") ad whose view is sized as the request asked (width in dp, height 0 = as tall as it
// needs). render() draws the placeholder ("Ad") and reports render success later on the main
// looper; onAdShow comes once the view is on screen; a click reports a click. An interaction ad
// (showInteractionExpressAd) shows the view in the middle of the activity with a close mark,
// which takes it away and reports onAdDismiss. After destroy() nothing is reported.
package com.bytedance.sdk.openadsdk;

import adstub.AdPlaceholder;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {

        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {

        void onAdDismiss();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final FrameLayout adView;

    private final float widthDp;

    private final float heightDp;

    private ExpressAdInteractionListener listener;

    private View shownOver;

    private boolean rendered;

    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot) {
        widthDp = slot.getExpressViewAcceptedWidth();
        heightDp = slot.getExpressViewAcceptedHeight();
        adView = new FrameLayout(context);
        adView.setLayoutParams(new ViewGroup.LayoutParams(toPixels(context, widthDp),
                toPixels(context, heightDp)));
        AdPlaceholder.onFirstShown(adView, new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onAdShow(adView, TTAdConstant.INTERACTION_TYPE_BROWSER);
                }
            }
        });
    }

    private static int toPixels(Context context, float dp) {
        return dp > 0 ? AdPlaceholder.dp(context, Math.round(dp))
                : ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public View getExpressAdView() {
        return adView;
    }

    public void render() {
        if (rendered || destroyed) {
            return;
        }
        rendered = true;
        adView.addView(AdPlaceholder.adView(adView.getContext(), AdPlaceholder.PANGLE, 24, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && listener != null) {
                    listener.onAdClicked(adView, TTAdConstant.INTERACTION_TYPE_BROWSER);
                }
            }
        }), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // The size reported is the one the slot asked for, so a requested height of 0
                    // is reported as 0; the real SDK reports the size the template actually
                    // rendered at.
                    listener.onRenderSuccess(adView, widthDp, heightDp);
                }
            }
        });
    }

    /** Shows a rendered ad once, in the middle of the activity over a dimmed screen. */
    public void showInteractionExpressAd(Activity activity) {
        if (!rendered || destroyed || shownOver != null || activity == null) {
            return;
        }
        final FrameLayout dim = new FrameLayout(activity);
        dim.setBackgroundColor(0x99000000);
        // The dimmed screen takes the touches meant for the activity below
        dim.setClickable(true);
        AdPlaceholder.detach(adView);
        dim.addView(adView, new FrameLayout.LayoutParams(adView.getLayoutParams().width,
                adView.getLayoutParams().height, Gravity.CENTER));
        dim.addView(AdPlaceholder.closeMark(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdPlaceholder.detach(dim);
                shownOver = null;
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        }), AdPlaceholder.cornerParams());
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(dim, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        shownOver = dim;
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        AdPlaceholder.detach(shownOver);
        shownOver = null;
        adView.removeAllViews();
        listener = null;
    }
}
