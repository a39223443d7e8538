// Stand-in for the Tencent GDT ad SDK (com.qq.e, not on Maven Central): the reward video.
// loadAD answers later on the main looper (no placement id: onError, otherwise onADLoad and
// onVideoCached). showAD lays the placeholder over the activity the ad was made with and then
// reports show, exposure, the reward and the video's end; a click reports a click, the close mark
// takes it away and reports the close.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import adstub.AdPlaceholder;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Context context;

    private final String posId;

    private final RewardVideoADListener listener;

    /**
     * Stored but never read in this stub, which plays no sound.
     */
    private final boolean volumeOn;

    private boolean loaded;

    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener,
                         boolean volumeOn) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.volumeOn = volumeOn;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(posId)) {
                    listener.onError(new AdError(AdError.NO_AD, "no ad for an empty placement id"));
                    return;
                }
                loaded = true;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    /** Shows a loaded ad once, over the activity it was made with. */
    public void showAD() {
        if (!loaded || shown || !(context instanceof Activity)) {
            return;
        }
        shown = true;
        AdPlaceholder.showFullScreen((Activity) context, AdPlaceholder.GDT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onADClick();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADClose();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onADShow();
                    listener.onADExpose();
                    // The reward and the video's end are reported straight after the show, whereas
                    // the SDK reports them only once the video has played.
                    listener.onReward();
                    listener.onVideoComplete();
                }
            }
        });
    }
}
