package com.braritor.cleanmaster.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 锁屏页基类：全屏沉浸式，initView、initData 之后再调用 initListener。
 */
public abstract class BaseLockActivity extends BaseFullscreenActivity {

    protected abstract void initListener();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initListener();
    }
}
