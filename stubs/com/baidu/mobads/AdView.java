// Stand-in for the Baidu mobads ad SDK (com.baidu.mobads, not on Maven Central): the banner view.
// Making one requests its ad, answered later on the main looper: no placement id gives
// onAdFailed, otherwise the view fills with the placeholder ("Ad", with a close mark) and reports
// onAdReady, and onAdShow once it is on screen. A click reports a click; the close mark takes the
// view out of its container and reports the close. After destroy() nothing is reported.
package com.baidu.mobads;

import adstub.AdPlaceholder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class AdView extends FrameLayout {

    public static String appSid;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final String adPlaceId;

    private AdViewListener listener;

    private boolean ready;

    private boolean showReported;

    public static void setAppSid(Context context, String sid) {
        appSid = sid;
    }

    public AdView(Context context, String adPlaceId) {
        super(context);
        this.adPlaceId = adPlaceId;
        handler.post(new Runnable() {
            @Override
            public void run() {
                answer();
            }
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    private void answer() {
        if (TextUtils.isEmpty(adPlaceId)) {
            if (listener != null) {
                listener.onAdFailed("no ad for an empty placement id");
            }
            return;
        }
        addView(AdPlaceholder.adView(getContext(), AdPlaceholder.BAIDU, 16, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(info());
                }
            }
        }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(AdPlaceholder.closeMark(getContext(), new OnClickListener() {
            @Override
            public void onClick(View v) {
                AdPlaceholder.detach(AdView.this);
                if (listener != null) {
                    listener.onAdClose(info());
                }
            }
        }), AdPlaceholder.cornerParams());
        ready = true;
        if (listener != null) {
            listener.onAdReady(this);
        }
        if (isAttachedToWindow()) {
            reportShow();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ready) {
            reportShow();
        }
    }

    private void reportShow() {
        if (!showReported && listener != null) {
            showReported = true;
            listener.onAdShow(info());
        }
    }

    private JSONObject info() {
        JSONObject info = new JSONObject();
        try {
            info.put("adPlaceId", adPlaceId);
        } catch (JSONException ignored) {
            // a string value under a fixed key is always accepted
        }
        return info;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
        listener = null;
        ready = false;
    }
}
