/*
 * Base for activities that draw behind a transparent status bar with dark status-bar icons, and
 * build their screen in a fixed order. onCreate applies the window style, then calls onPreCreate,
 * sets the layout from getLayoutId, runs initView and finally initData, so views already exist
 * when initData runs. Pages opened or closed through these methods play the shared slide
 * animations, and pause and resume are also reported to the Umeng analytics agent.
 */
package com.braritor.cleanmaster.base;

import com.braritor.cleanmaster.R;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends BaseCompatActivity {

    public void startActivityForResultWithAnim(@NonNull Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
        // overridePendingTransition applies to the transition just started, so it must come right
        // after the start call.
        super.overridePendingTransition(R.anim.act_enter, R.anim.act_exit);
    }

    public void startActivityWithAnim(@NonNull Intent intent) {
        startActivity(intent);
        super.overridePendingTransition(R.anim.act_enter, R.anim.act_exit);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the close animations replace the default exit transition.
        super.overridePendingTransition(R.anim.act_close_enter, R.anim.act_close_exit);
    }

    protected void onPreCreate() {
    }

    protected abstract void initData();

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Hook for work that must happen before the layout is inflated; the default does nothing.
        onPreCreate();
        setContentView(getLayoutId());
        initView();
        initData();
    }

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
