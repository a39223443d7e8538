/*
 * Shows the no-reminder settings layout with a back button that finishes the page; initData loads
 * nothing.
 */
package com.braritor.cleanmaster.ui.redenvelope;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;

public class RedSettingActivity extends BaseActivity {
    private TextView tipText;
    private ImageView backButton;

    @Override
    protected void initView() {
        // The open_details view in this layout is found only to be hidden, so it never shows.
        tipText = findViewById(R.id.open_details);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new RedSettingCloseListener(this));
        tipText.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.red_activity_setting;
    }
}
