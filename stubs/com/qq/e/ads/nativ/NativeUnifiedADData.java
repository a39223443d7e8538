// Stand-in for the Tencent GDT ad SDK (com.qq.e, not on Maven Central): one self-rendered native
// ad. It answers its getters from the request (title "Ad", the placement id as description, no
// image URLs, an ordinary one-image pattern, not an app ad). Binding puts the "Ad" mark into the
// container, makes the given views report clicks and reports the exposure later on the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import adstub.AdPlaceholder;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedADData {

    /** One image with title and description. */
    private static final int PATTERN_ONE_IMAGE = 1;

    private final String posId;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private NativeADEventListener eventListener;

    private NativeADMediaListener mediaListener;

    private View adMark;

    private boolean videoMute;

    private boolean destroyed;

    private final View.OnClickListener clickReporter = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!destroyed && eventListener != null) {
                eventListener.onADClicked();
            }
        }
    };

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public int getAdPatternType() {
        return PATTERN_ONE_IMAGE;
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDesc() {
        return posId;
    }

    public String getIconUrl() {
        return null;
    }

    public String getImgUrl() {
        return null;
    }

    public List<String> getImgList() {
        return new ArrayList<>();
    }

    public boolean isAppAd() {
        return false;
    }

    /**
     * Always 0 in this stub because no ad is an app ad, whereas the SDK reports the real download
     * state of app ads.
     */
    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public String getCTAText() {
        return "";
    }

    public void bindAdToView(Context context, NativeAdContainer container,
                             FrameLayout.LayoutParams markParams, List<View> clickViews) {
        AdPlaceholder.detach(adMark);
        adMark = AdPlaceholder.adView(context, AdPlaceholder.GDT, 2, null);
        container.addView(adMark, markParams != null ? markParams : AdPlaceholder.cornerParams());
        bindCTAViews(clickViews);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (eventListener != null) {
                    eventListener.onADExposed();
                }
            }
        });
    }

    public void bindMediaView(MediaView mediaView, VideoOption option,
                              NativeADMediaListener listener) {
        mediaListener = listener;
        mediaView.removeAllViews();
        Context context = mediaView.getContext();
        mediaView.addView(AdPlaceholder.adView(context, AdPlaceholder.GDT, 24, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && mediaListener != null) {
                    mediaListener.onVideoClicked();
                }
                clickReporter.onClick(v);
            }
        }), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The placeholder stands for a video of no length: it is ready at once.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) {
                    mediaListener.onVideoInit();
                    mediaListener.onVideoLoaded(0);
                    mediaListener.onVideoReady();
                }
            }
        });
    }

    public void bindCTAViews(List<View> views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(clickReporter);
            }
        }
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    /**
     * The flag is stored but never read in this stub, because the placeholder plays no sound.
     */
    public void setVideoMute(boolean mute) {
        videoMute = mute;
    }

    public void resume() {
        // The placeholder plays nothing, so there is nothing to resume.
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        AdPlaceholder.detach(adMark);
        adMark = null;
        eventListener = null;
        mediaListener = null;
    }
}
