/*
 * Hosts the SDK's little-video fragment in fragment_container and registers a player callback in
 * initData that is unregistered in onDestroy. Each newly started video logs an event and
 * increments switchCount. From the fifth distinct video onward, each further start requests ad
 * slot 600021, and VideoSessionCallback resets the count once an ad is shown. A finished video
 * advances to the next one, and pausing the activity also resets the count.
 */
package com.braritor.cleanmaster.ui.video;

import app.launch.AppUtils;
import com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.yilan.sdk.ui.configs.LittleVideoConfig;
import com.yilan.sdk.ui.little.YLLittleVideoFragment;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;

public class VideoActivity extends BaseActivity {

    private YLLittleVideoFragment videoFragment;
    private String lastVideoId;
    /**
     * Package-private so VideoSessionCallback can reset it after an ad is shown.
     */
    int switchCount = 0;

    private OnPlayerCallBack playerCallback = new OnPlayerCallBack() {
        @Override
        public void onStart(String scene, String vid, String sourceName) {
            // onStart can fire again for the item already playing. Comparing vid with the last
            // one keeps a repeat from being logged or counted.
            if (vid.equals(lastVideoId)) {
                return;
            }
            lastVideoId = vid;
            AppUtils.logEventWithCode(800002, "滑动视频Feed流次数");
            // Starts one to four only count. The fifth start raises the count to 5 and requests an
            // ad, and so does every later start until onShown or onPause sets the count back to 0.
            if (++switchCount >= 5) {
                AppUtils.createAdInstance(VideoActivity.this, 600021, new VideoSessionCallback(VideoActivity.this));
            }
        }

        @Override
        public void onPause(String scene, String vid, String sourceName) {

        }

        @Override
        public void onResume(String scene, String vid, String sourceName) {

        }

        @Override
        public void onStop(String scene, String vid, String sourceName) {

        }

        @Override
        public void onComplete(String scene, String vid, String sourceName) {
            // Advances to the next video once one finishes; nothing happens before initView has
            // created the fragment.
            if (null != videoFragment) {
                videoFragment.playNextVideo();
            }

        }

        @Override
        public void onError(String scene, String vid, String sourceName) {

        }

        @Override
        public void onLoopComplete(String scene, String vid, String sourceName, int loopNum) {
        }

        @Override
        public void onStuckStart(String scene, String vid, String sourceName) {
        }

        @Override
        public void onStuckEnd(String scene, String vid, String sourceName) {
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void initData() {
        LittleVideoConfig.getInstance().registerPlayerCallBack(playerCallback);
    }

    @Override
    protected void initView() {
        videoFragment = new YLLittleVideoFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, videoFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the callback so the SDK no longer calls into this destroyed activity.
        LittleVideoConfig.getInstance().unRegisterPlayerCallback();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != videoFragment) {
            // Forwards the pause to the fragment and resets the count, so leaving the screen
            // restarts the five-video run before the next ad.
            videoFragment.onPause();
            switchCount = 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != videoFragment) {
            videoFragment.onResume();
        }
    }

}
