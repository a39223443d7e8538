/*
 * Each activity base in this package extends this class, so leaving any of those screens uploads
 * pending reports. The upload runs after the framework's own onPause, and subclasses that override
 * onPause must call super to keep it.
 */
package com.braritor.cleanmaster.base;

import androidx.appcompat.app.AppCompatActivity;

import app.report.ReportManager;

/**
 * 基础activity，在onPause时触发待上报数据的上传
 */
public class BaseCompatActivity extends AppCompatActivity {
    @Override
    protected void onPause() {
        super.onPause();
        ReportManager.getInstance().uploadPending();
    }
}
