/*
 * Shows a web page in a WebView inside this screen. initView finds the back button and the
 * WebView. initData relies on webView having been assigned there; it sets up the WebView and loads
 * the "trigger_url" extra, or a fixed fallback address when the extra is missing or not
 * http/https. Link taps stay in the same WebView, and the back key steps through its history
 * before leaving the screen.
 */
package com.braritor.cleanmaster.ui;

import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;

public class WebActivity extends BaseActivity {

    public static final int defaultFlag = 0;
    private WebView webView;

    @Override
    protected void initData() {

        // The extra may be absent; the load step below handles null.
        String url = getIntent().getStringExtra("trigger_url");

        WebSettings settings = webView.getSettings();
        //设置wideviewport
        settings.setUseWideViewPort(true);
        //设置WebView是否使用预览模式加载界面
        settings.setLoadWithOverviewMode(true);
        //支持缩放
        settings.setSupportZoom(true);
        //支持js
        settings.setJavaScriptEnabled(true);
        //启用DOM存储
        settings.setDomStorageEnabled(true);
        //支持文件读取
        settings.setAllowFileAccess(true);
        //web缓存模式
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        //加载链接
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(url == null || !isWebUrl(url) ? "https://engine.tuiaaag.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_AD_SLOT_ID" : url);
        //覆盖默认浏览器跳转原生容器处理url
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every link keeps navigation inside this view. http/https
                // links load here, while a link with any other scheme, such as "tel:123", is
                // dropped.
                if (isWebUrl(url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
    }

    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    protected void initView() {
        ImageView backImage = findViewById(R.id.backImage);
        webView = findViewById(R.id.wv);
        backImage.setImageResource(R.drawable.ic_web_back);
        backImage.setOnClickListener(new WebCloseListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history; only when there is none does the default
        // handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }
}
