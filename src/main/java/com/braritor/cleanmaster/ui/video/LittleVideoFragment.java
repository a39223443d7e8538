/*
 * Embeds YLLittleVideoFragment as a child fragment and forwards this fragment's visibility, pause
 * and resume to it. A player callback counts distinct video starts, and from the fifth one on each
 * new start requests an ad. The count is reset by pauseVideo, or by LittleVideoCallback when an ad
 * is shown. Pausing hides every child fragment, resuming shows them again, and the callback is
 * removed in onDestroy.
 */
package com.braritor.cleanmaster.ui.video;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.launch.AppUtils;

import com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.yilan.sdk.ui.configs.LittleVideoConfig;
import com.yilan.sdk.ui.little.YLLittleVideoFragment;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.LazyFragment;

import java.util.List;

/**
 * 小视频主页
 */
public class LittleVideoFragment extends LazyFragment {

    /**
     * Set in initView; initData, pauseVideo and showAllFragments all use it, so initView must run
     * first.
     */
    protected FragmentManager fragmentManager;

    private YLLittleVideoFragment videoFragment;

    @Override
    protected void initView(View rootView) {
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_little_video;
    }

    @Override
    public void initData() {
        videoFragment = new YLLittleVideoFragment();
        // commitAllowingStateLoss lets the replace go through even after the host state was saved,
        // at the cost of losing the transaction if that state is later restored.
        fragmentManager.beginTransaction().replace(R.id.fl_little_video_container, videoFragment).commitAllowingStateLoss();
        // Registers on the shared LittleVideoConfig instance; onDestroy unregisters so later
        // player events stop reaching this fragment.
        LittleVideoConfig.getInstance().registerPlayerCallBack(playerCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LittleVideoConfig.getInstance().unRegisterPlayerCallback();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // videoFragment is null until initData runs, so visibility changes before that are not
        // forwarded.
        if (videoFragment != null) {
            videoFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (videoFragment != null) {
            videoFragment.onHiddenChanged(hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming while not visible to the user pauses the video and hides the children instead
        // of leaving them playing.
        if (!isUserVisible()) {
            pauseVideo();
        }
    }

    public void pauseVideo() {
        if (videoFragment != null) {
            videoFragment.pauseVideo();
            // Pausing also resets the ad counter.
            playCount = 0;
            List<Fragment> fragments = fragmentManager.getFragments();
            if (fragments != null) {
                // Each child fragment is hidden in its own transaction; resumeVideo reverses this
                // through showAllFragments.
                for (Fragment fragment : fragments) {
                    fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
                }
            }
        }
    }

    public void showAllFragments() {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
            }
        }
    }

    public void resumeVideo() {
        if (videoFragment != null) {
            videoFragment.resumeVideo();
            showAllFragments();
        }
    }

    /**
     * Counts distinct video starts since the last reset; it is package-visible so
     * LittleVideoCallback can zero it.
     */
    int playCount = 0;
    /**
     * Id of the last started video, used to ignore repeated onStart calls for the same vid.
     */
    private String currentVideoId;
    /**
     * 视频播放状态回调
     */
    private OnPlayerCallBack playerCallback = new OnPlayerCallBack() {

        @Override
        public void onStart(String scene, String vid, String sourceName) {
            // A repeated start of the same vid does not count: the sequence A, A, B gives
            // playCount 2.
            if(vid.equals(currentVideoId)) {
                return;
            }
            currentVideoId = vid;
            AppUtils.logEventWithCode(800002, "滑动视频Feed流次数");
            playCount++;
            // 累计播放5个视频后请求广告
            if (playCount >= 5) {
                AppUtils.createAdInstance(getActivity(), 600021, new LittleVideoCallback(LittleVideoFragment.this));
            }
        }

        @Override
        public void onResume(String scene, String vid, String sourceName) {

        }

        @Override
        public void onPause(String scene, String vid, String sourceName) {

        }

        @Override
        public void onStuckStart(String scene, String vid, String sourceName) {

        }

        @Override
        public void onStuckEnd(String scene, String vid, String sourceName) {

        }

        @Override
        public void onStop(String scene, String vid, String sourceName) {

        }

        @Override
        public void onError(String scene, String vid, String sourceName) {

        }

        @Override
        public void onComplete(String scene, String vid, String sourceName) {
            // Finishing a video advances to the next one automatically.
            if(videoFragment != null) {
                videoFragment.playNextVideo();
            }
        }

        @Override
        public void onLoopComplete(String scene, String vid, String sourceName, int loopNum) {

        }

    };
}
