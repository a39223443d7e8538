/*
 * About screen with a title, the version text and links to the terms and privacy pages, both
 * served by TermsActivity with a flag choosing which one. It also holds a hidden switch: this
 * instance counts taps on the logo, and once enough land it stores a flag that lets a tap on the
 * version text open the test screen.
 */
package com.braritor.cleanmaster.ui.setting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.test.TestActivity;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;

    /**
     * Lives only in this instance, so it restarts at zero whenever the activity is recreated. The
     * stored flag it eventually sets persists.
     */
    private int clickCount;

    /**
     * Uses titleView, which initView assigns, so initView must run first.
     */
    @Override
    protected void initData() {
        titleView.setText(getString(R.string.activity_about_title));
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.titleText);
        TextView versionView = findViewById(R.id.versionText);
        String versionName = "";
        versionView.setText(versionName);


        titleView.setTextColor(getResources().getColor(R.color.color_3B3B3B));
        ImageView backView = findViewById(R.id.topLeftButton);
        versionView.setOnClickListener(this);
        findViewById(R.id.appLogoView).setOnClickListener(this);
        backView.setOnClickListener(new AboutFinishListener(this));
        backView.setImageResource(R.drawable.ic_bg_back);

        findViewById(R.id.termsServiceText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true selects the terms page in TermsActivity; the privacy link below passes
                // false.
                Intent intent = new Intent(AboutActivity.this, TermsActivity.class);
                intent.putExtra("KEY_INTENT_TERMS", true);
                startActivityWithAnim(intent);
            }
        });

        findViewById(R.id.privacyText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutActivity.this, TermsActivity.class);
                intent.putExtra("KEY_INTENT_TERMS", false);
                startActivityWithAnim(intent);
            }
        });

    }

    // More than 15 taps on the logo unlock the test screen, which the version text then opens.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.versionText:

                // Read on every tap, so a flag stored earlier, in this or any previous session, is
                // enough to open the test screen.
                boolean isDebug = CommonUtils.getBooleanWithDefault("test_open", false);
                if (isDebug) {
                    startActivityWithAnim(new Intent(this, TestActivity.class));
                }
                break;
            case R.id.appLogoView:

                clickCount++;
                // The 16th tap is the first to pass, and every later tap writes the same true
                // value again.
                if (clickCount > 15) {
                    CommonUtils.putBoolean("test_open", true);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }
}
