/*
 * Shows either the terms or the privacy page from bundled HTML assets in a WebView, chosen by the
 * boolean intent extra "KEY_INTENT_TERMS". initView finds the title and the WebView, and initData
 * then fills them, so initView must run first.
 */
package com.braritor.cleanmaster.ui.setting.activity;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;

public class TermsActivity extends BaseActivity {


    private WebView webView;
    private TextView titleView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        // A missing extra defaults to false, which shows the privacy page.
        boolean showTerms = getIntent().getBooleanExtra("KEY_INTENT_TERMS", false);
        if (showTerms) {
            titleView.setText(getString(R.string.activity_terms_title));
            webView.loadUrl("file:///android_asset/terms.html");
        } else {
            titleView.setText(getString(R.string.item_setting_title_privacy));
            webView.loadUrl("file:///android_asset/privacy.html");
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);


        // Loading the tapped URL in this same view and returning true keeps link navigation inside
        // the WebView instead of handing it to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

    }

    @Override
    protected void initView() {
        ImageView backView = findViewById(R.id.topLeftButton);
        titleView = findViewById(R.id.titleText);
        webView = findViewById(R.id.detailTextView);

        titleView.setTextColor(getResources().getColor(R.color.color_3B3B3B));
        backView.setImageResource(R.drawable.ic_bg_back);
        backView.setOnClickListener(new TermsFinishListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_terms;
    }
}
