// Stand-in for the Yilan content SDK (not on Maven Central): the little-video feed. There are no
// videos here, so it shows a placeholder and, while resumed and visible, "plays" placeholder
// videos one after another, each lasting VIDEO_MILLIS of main-looper time, telling the registered
// OnPlayerCallBack of start, pause, resume, stop and completion. playNextVideo moves on.
package com.yilan.sdk.ui.little;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yilan.sdk.common.ui.BaseV4Fragment;
import com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.yilan.sdk.ui.configs.LittleVideoConfig;

/**
 * The stub never calls onStuckStart, onStuckEnd, onError or onLoopComplete, because it plays no
 * real stream that could stall, fail or loop, unlike the SDK's feed, which plays actual videos.
 */
public class YLLittleVideoFragment extends BaseV4Fragment {
    public static final long VIDEO_MILLIS = 15000;
    private static final String SCENE = "little_video";
    private static final String SOURCE = "placeholder";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView placeholder;
    private int index = 1;
    private boolean started;
    private boolean playing;
    private boolean ended;
    private boolean paused;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            playing = false;
            ended = true;
            OnPlayerCallBack callBack = LittleVideoConfig.getInstance().getPlayerCallBack();
            if (callBack != null) {
                callBack.onComplete(SCENE, vid(), SOURCE);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        placeholder = new TextView(inflater.getContext());
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.DKGRAY);
        placeholder.setTextColor(Color.WHITE);
        placeholder.setText("小视频 " + index);
        return placeholder;
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }

    @Override
    public void onPause() {
        super.onPause();
        update();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        update();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        update();
    }

    public void pauseVideo() {
        paused = true;
        update();
    }

    public void resumeVideo() {
        paused = false;
        update();
    }

    public void playNextVideo() {
        handler.removeCallbacks(complete);
        OnPlayerCallBack callBack = LittleVideoConfig.getInstance().getPlayerCallBack();
        if (started && !ended && callBack != null) {
            callBack.onStop(SCENE, vid(), SOURCE);
        }
        index++;
        started = false;
        playing = false;
        ended = false;
        if (placeholder != null) {
            placeholder.setText("小视频 " + index);
        }
        update();
    }

    private String vid() {
        return "video-" + index;
    }

    private void update() {
        boolean play = isResumed() && !isHidden() && getUserVisibleHint() && !paused && !ended;
        if (play == playing) {
            return;
        }
        playing = play;
        OnPlayerCallBack callBack = LittleVideoConfig.getInstance().getPlayerCallBack();
        if (play) {
            if (callBack != null) {
                if (started) {
                    callBack.onResume(SCENE, vid(), SOURCE);
                } else {
                    callBack.onStart(SCENE, vid(), SOURCE);
                }
            }
            started = true;
            handler.postDelayed(complete, VIDEO_MILLIS);
        } else {
            handler.removeCallbacks(complete);
            if (callBack != null) {
                callBack.onPause(SCENE, vid(), SOURCE);
            }
        }
    }
}
