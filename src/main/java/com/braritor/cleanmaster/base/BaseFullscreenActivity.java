/*
 * Base for activities that hide both the status bar and the navigation bar in sticky immersive
 * mode. onCreate applies that style before anything else, then calls onPreCreate, sets the layout,
 * and runs initView and then initData. finish plays the shared close animation, and pause and
 * resume are reported to the Umeng analytics agent.
 */
package com.braritor.cleanmaster.base;

import com.braritor.cleanmaster.R;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;

/**
 * 全屏沉浸式Activity基类
 */
public abstract class BaseFullscreenActivity extends BaseCompatActivity {

    @Override
    public void finish() {
        super.finish();
        applyExitTransition();
    }

    /**
     * Final, so subclasses can reuse the close transition outside finish without changing it.
     */
    protected final void applyExitTransition() {
        super.overridePendingTransition(R.anim.act_close_enter, R.anim.act_close_exit);
    }

    protected void setFullscreenStyle() {
        // With IMMERSIVE_STICKY a swipe shows the bars for a moment and they hide again by
        // themselves, without firing visibility changes.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    protected abstract int getLayoutId();

    protected void onPreCreate() { }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the first layout pass already runs full screen.
        setFullscreenStyle();
        onPreCreate();
        setContentView(getLayoutId());
        initView();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();


    @Override
    protected void onPause() {

        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {

        super.onResume();
        MobclickAgent.onResume(this);
    }
}
