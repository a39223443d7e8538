/*
 * Shows the result screen after a cleaning feature finishes, choosing ad slots, an animation
 * asset, icon, title, message and a stats event from the HomeFeature passed in the launching
 * Intent. onPreCreate reads the extras and requests two ads, getSvgaAssetName picks the animation,
 * and initView binds the views and, in release builds, builds a pager of news tabs.
 * replaceContentView swaps in the content at once, or, when interstitialAd is set, runs that ad
 * and reveals the content 500 ms later with adController attached. onContentReplaced then fills
 * the texts and logs the completion event, and the back button and system back both leave through
 * exitToMain.
 */
package com.braritor.cleanmaster.ui.function;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.braritor.cleanmaster.MainActivity;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.baidu.news.NewsListFragment;
import com.braritor.cleanmaster.base.SvgaBaseActivity;
import com.braritor.cleanmaster.floatwindow.FloatWindowManager;
import com.braritor.cleanmaster.manager.CleanStatsHelper;
import com.braritor.cleanmaster.manager.CleanNotificationManager;
import com.braritor.cleanmaster.common.ActivityStackManager;
import com.braritor.cleanmaster.common.CommonUtils;

import java.util.Random;

import app.launch.AppUtils;
import ad.view.attach.AttachedAdView;
import ad.view.render.RenderAdView;

/**
 * 功能结果界面
 */
public class FunctionResultActivity extends SvgaBaseActivity implements View.OnClickListener {

    /**
     * Ad slot id kept for both slots when the result type matches no case in onPreCreate.
     */
    public static final int DEFAULT_VALUE = 0;

    private com.braritor.cleanmaster.ui.home.HomeFeature resultType;
    /**
     * Comes from the "key_clean_size" extra. Null or empty selects the "nothing" wording in
     * onContentReplaced; otherwise the value is prefixed to or embedded in the message.
     */
    private String cleanSize;
    /**
     * Read from "key_network_acceleration"; only the ordinal 7 branch of onContentReplaced
     * consults it.
     */
    private boolean networkAccelerate;

    private ImageView iconView;
    private TextView titleText;
    private TextView sizeText;
    private TextView messageText;
    private TextView extraText;

    /**
     * Set by the switch in onContentReplaced, together with statTitle, statCode and iconResId, and
     * read by the shared lines after that switch.
     */
    private String resultText;
    private String statTitle;
    private int statCode;
    private int iconResId;

    /**
     * Not assigned in this class. replaceContentView branches on interstitialAd and attaches
     * adController only when it is set.
     */
    RenderAdView interstitialAd;
    AttachedAdView adController;

    private FrameLayout adContainer;
    private View contentView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_function_result;
    }

    @Override
    public void onPreCreate() {
        // When launched from the persistent notification, the open event is logged and
        // randomizeAndShow posts the notification again.
        if (getIntent().getBooleanExtra("key_is_open_for_notifiy", false)) {
            AppUtils.logEventWithCode(100011, "从常驻通知栏打开“安卓清理专家”次数");
            CleanNotificationManager.getInstance(this).randomizeAndShow();
        }
        if (getIntent() != null) {
            cleanSize = getIntent().getStringExtra("key_clean_size");
            networkAccelerate = getIntent().getBooleanExtra("key_network_acceleration", false);
            // resultType is dereferenced by ordinal() just below, in getSvgaAssetName and in
            // onContentReplaced, so the launching Intent must carry this extra.
            resultType = (com.braritor.cleanmaster.ui.home.HomeFeature) getIntent().getSerializableExtra("key_function_result_type");
        }

        int firstAdCode = DEFAULT_VALUE;
        int secondAdCode = DEFAULT_VALUE;

        // Two ad slot ids per result type
        switch (resultType.ordinal()) {
            case 0:
                firstAdCode = 600004;
                secondAdCode = 600024;
                break;
            case 1:
                firstAdCode = 600010;
                secondAdCode = 600025;
                break;
            case 2:
                firstAdCode = 600018;
                secondAdCode = 600026;
                break;
            case 4:
                firstAdCode = 600012;
                secondAdCode = 600011;
                break;
            case 5:
                firstAdCode = 600006;
                secondAdCode = 600005;
                break;
            case 6:
                firstAdCode = 600008;
                secondAdCode = 600007;
                break;
            case 7:
                firstAdCode = 600014;
                secondAdCode = 600013;
                break;
            case 8:
                firstAdCode = 600016;
                secondAdCode = 600015;
                break;
            // Ordinal 3, and any ordinal past 8, keeps DEFAULT_VALUE for both slots.
            default:
                break;
        }

        // Each slot gets its own listener bound to this activity; for ordinal 0, for example, the
        // ids are 600004 and 600024.
        AppUtils.createAdInstance(this, firstAdCode, new FunctionResultAdListener(this));
        AppUtils.createAdInstance(this, secondAdCode, new FunctionResultSecondAdListener(this));
    }

    @Override
    public void replaceContentView() {
        // On the interstitial path the SVGA animation is paused while the ad runs, and the page
        // swap waits 500 ms.
        if (interstitialAd != null) {
            if (svgaImage != null) {
                svgaImage.pauseAnimation();
            }
            interstitialAd.execute();

            CommonUtils.postDelayed(() -> {
                // showContentDirectly runs the base replaceContentView; calling replaceContentView
                // here would re-enter this override and execute the interstitial again.
                showContentDirectly();
                if (svgaImage != null) {
                    svgaImage.setVisibility(View.GONE);
                }

                contentView.setVisibility(View.VISIBLE);

                // The embedded ad is attached only if it has been delivered by the time the
                // delayed task runs; otherwise adContainer's visibility is left unchanged.
                if (adController != null) {
                    adContainer.setVisibility(View.VISIBLE);
                    adController.attachTo(adContainer);
                }

            }, 500L);

        } else {
            // Without an interstitial, the base swap and the content reveal happen immediately,
            // with no delay.
            super.replaceContentView();
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        contentView = findViewById(R.id.content_layout);
        sizeText = findViewById(R.id.tv_clean_size);
        messageText = findViewById(R.id.tv_result_text);
        adContainer = findViewById(R.id.ad_container);
        extraText = findViewById(R.id.tv_extra_message);
        iconView = findViewById(R.id.iv_function_icon);
        titleText = findViewById(R.id.tv_result_title);
        findViewById(R.id.btn_back).setOnClickListener(this);
        // News tabs are built only in release builds; otherwise this method gives the pager and
        // tab strip no adapter.
        if (CommonUtils.isReleaseBuild()) {
            String[] tabs = getResources().getStringArray(R.array.function_result_tab_item_title);
            int[] tabIds = getResources().getIntArray(R.array.function_result_tab_item_id);

            FragmentPagerItems.Creator pages = FragmentPagerItems.with(this);
            // The loop stops at the shorter of the two resource arrays, so 5 titles and 4 ids give
            // 4 tabs and the fifth title is dropped.
            for (int i = 0; i < tabs.length && i < tabIds.length; i++) {
                Bundle bundle = new Bundle();
                bundle.putInt("tab_id", tabIds[i]);
                // Every tab's NewsListFragment receives its own id plus the fixed log type
                // "FUNCTION_COMPLETE".
                bundle.putString("tab_log_type", "FUNCTION_COMPLETE");
                pages.add(tabs[i], NewsListFragment.class, bundle);
            }

            FragmentPagerItemAdapter fragmentPagerItemAdapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages.create());
            ViewPager viewPager = findViewById(R.id.vp_news_list);
            viewPager.setAdapter(fragmentPagerItemAdapter);
            SmartTabLayout viewPagerTab = findViewById(R.id.tl_news_list);
            viewPagerTab.setViewPager(viewPager);
            // Page changes go to FunctionResultTabListener along with the titles array, whose
            // indices match the pages.
            viewPager.addOnPageChangeListener(new FunctionResultTabListener(this, tabs));
        }
    }

    @Override
    public String getSvgaAssetName() {
        // Uses the same ordinal set as the ad table; ordinal 3 and unmatched ordinals return an
        // empty name.
        switch (resultType.ordinal()) {
            case 0:
                return "lj.svga";
            case 1:
                return "ss.svga";
            case 2:
                return "wechat.svga";
            case 4:
                return "video.svga";
            case 5:
                return "bt.svga";
            case 6:
                return "cl.svga";
            case 7:
                return "ws.svga";
            case 8:
                return "xc.svga";
            default:
                return "";
        }
    }

    @Override
    public void onContentReplaced() {
        // Each branch sets resultText, statCode, statTitle, iconResId and the title; the lines
        // after the switch log and display them for whichever branch ran.
        switch (resultType.ordinal()) {
            case 0:
                if (!TextUtils.isEmpty(cleanSize)) {
                    // cleanSize is prepended as-is; for example, "120MB" is followed by the
                    // junk_clean_done text.
                    resultText = cleanSize + getResources().getString(R.string.junk_clean_done);
                } else {
                    resultText = getResources().getString(R.string.junk_clean_nothing);
                }
                statCode = 100014;
                statTitle = "首页-完成“垃圾清理”次数";
                iconResId = R.drawable.ic_junk_clean_white_56;
                titleText.setText(R.string.junk_clean);
                break;
            case 1:
                if (!TextUtils.isEmpty(cleanSize)) {
                    resultText = cleanSize + getResources().getString(R.string.phone_boost_done);
                } else {
                    resultText = getResources().getString(R.string.phone_boost_nothing);
                }
                statCode = 100016;
                statTitle = "首页-完成“手机加速”次数";
                iconResId = R.drawable.ic_phone_boot_white_56;
                titleText.setText(R.string.phone_boost);
                break;
            case 2:
                if (!TextUtils.isEmpty(cleanSize)) {
                    // The unit must already be part of cleanSize: "35MB" gives "共节约35MB空间".
                    resultText = "共节约" + cleanSize + "空间";
                } else {
                    resultText = "手机很干净";
                }
                statCode = 100018;
                statTitle = "首页-完成“微信专清”次数";
                iconResId = R.drawable.ic_junk_clean_white_56;
                titleText.setText(R.string.function_we_clean);
                break;
            case 4:
                if (!TextUtils.isEmpty(cleanSize)) {
                    resultText = "共节约" + cleanSize + "空间";
                } else {
                    resultText = "手机很干净";
                }
                statCode = 100023;
                statTitle = "首页-完成“短视频专清”次数";
                iconResId = R.drawable.ic_short_video_clean_white_56;
                titleText.setText(R.string.function_short_clean);
                break;
            case 5:
                resultText = getResources().getString(R.string.power_save_done);
                statCode = 100025;
                statTitle = "首页-完成“超强省电”次数";
                iconResId = R.drawable.ic_power_save_white_56;
                titleText.setText(R.string.power_save);
                break;
            case 6:
                // Only whether cleanSize is empty matters here; its value does not appear in the
                // text.
                if (!TextUtils.isEmpty(cleanSize)) {
                    resultText = getResources().getString(R.string.phone_cool_done);
                } else {
                    resultText = getResources().getString(R.string.phone_cool_nothing);
                }
                statCode = 100027;
                statTitle = "首页-完成“手机降温”次数";
                iconResId = R.drawable.ic_phone_cool_white_56;
                titleText.setText(R.string.phone_cool);
                break;
            case 7:
                if (networkAccelerate) {
                    CleanStatsHelper.getInstance().isCooldownPassed(resultType, true);
                    // The displayed speed is random in the range 100..1099; if nextInt returns 250
                    // the speed is 350, and the message ends "350KB/S".
                    int speed = new Random().nextInt(1000) + 100;
                    resultText = getResources().getString(R.string.speed_tips) + speed + "KB/S";
                } else {
                    // Acceleration did not run, so the size and message views are hidden and the
                    // extra text view shows not_run_wifi_speed. resultText is left unset, yet
                    // messageText is still set from it while hidden.
                    sizeText.setVisibility(View.GONE);
                    messageText.setVisibility(View.GONE);
                    extraText.setVisibility(View.VISIBLE);
                    extraText.setText(R.string.not_run_wifi_speed);
                }
                statCode = 100029;
                statTitle = "首页-完成“网络加速”次数";
                iconResId = R.drawable.ic_wifi_boost_white_56;
                titleText.setText(R.string.wifi_boost);
                break;
            case 8:
                // Always shows garbage_empty_tips in the extra text view; resultText is not set in
                // this branch.
                sizeText.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                extraText.setVisibility(View.VISIBLE);
                extraText.setText(R.string.garbage_empty_tips);
                statCode = 100031;
                statTitle = "首页-完成“卸载残留”次数";
                iconResId = R.drawable.ic_garbage_clean_white_56;
                titleText.setText(R.string.function_garbage_clean);
                break;
            default:
                break;
        }

        AppUtils.logEventWithCode(statCode, statTitle);
        iconView.setImageResource(iconResId);
        messageText.setText(resultText);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            exitToMain();
        }
    }

    @Override
    public void onBackPressed() {
        exitToMain();
    }

    public void exitToMain() {
        // With the floating window disabled and no MainActivity open, MainActivity is started
        // before this screen finishes; otherwise the screen just finishes.
        if (FloatWindowManager.getInstance().isDisabled() && !ActivityStackManager.isMainActivityOpen()) {
            startActivityWithAnim(new Intent(this, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }

    /**
     * Public route to the base replaceContentView, used by the delayed task so it does not pass
     * back through this class's override.
     */
    public void showContentDirectly() {
        super.replaceContentView();
    }
}
