/*
 * Shows the junk-clean result screen on BaseActivity, driving its own SVGA playback and a
 * countdown animation instead of relying on SvgaBaseActivity. onPreCreate reads the clean size and
 * HomeFeature from the Intent and requests two ad slots by ordinal. initView binds the views,
 * starts a 4-second ValueAnimator that counts from a random value down to 0, and decodes "lj.svga"
 * through listener classes that are given this activity. initData fills the message and logs the
 * completion stat by ordinal, and back navigation goes through exitToMain.
 */
package com.braritor.cleanmaster.ui.function;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.braritor.cleanmaster.MainActivity;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.floatwindow.FloatWindowManager;
import com.braritor.cleanmaster.common.ActivityStackManager;

import java.util.Random;

import app.launch.AppUtils;
import ad.view.embed.EmbedAdView;
import ad.view.render.RenderAdView;

/**
 * 垃圾清理
 */

public class JunkCleanerResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Target for the decoded "lj.svga"; initView sets a JunkCleanerAnimationCallback on it.
     */
    SVGAImageView animationView;

    /**
     * Package-private view references bound in initView; the animator, load and callback listeners
     * are each given this activity.
     */
    TextView titleText;
    View extraView;
    TextView extraText;
    private TextView resultTitleText;

    /**
     * From the "key_clean_size" extra; null or empty selects the "nothing" wording in initData.
     */
    String cleanSize;
    private com.braritor.cleanmaster.ui.home.HomeFeature resultType;

    private String resultText;
    private String statTitle;
    private int statCode;

    FrameLayout adContainer;
    View contentView;

    RenderAdView interstitialAd;
    EmbedAdView adController;

    @Override
    public int getLayoutId() {
        return R.layout.activity_junk_cleaner_result;
    }

    /**
     * Needs resultType from onPreCreate and resultTitleText from initView to be set before it
     * runs. Ordinals 0–2 and 4–8 set text and stat fields; others leave them as they were.
     */
    @Override
    public void initData() {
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
                break;
            case 1:
                if (!TextUtils.isEmpty(cleanSize)) {
                    resultText = cleanSize + getResources().getString(R.string.phone_boost_done);
                } else {
                    resultText = getResources().getString(R.string.phone_boost_nothing);
                }
                statCode = 100016;
                statTitle = "首页-完成“手机加速”次数";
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
                break;
            case 4:
                if (!TextUtils.isEmpty(cleanSize)) {
                    resultText = "共节约" + cleanSize + "空间";
                } else {
                    resultText = "手机很干净";
                }
                statCode = 100023;
                statTitle = "首页-完成“短视频专清”次数";
                break;
            case 5:
                resultText = getResources().getString(R.string.power_save_done);
                statCode = 100025;
                statTitle = "首页-完成“超强省电”次数";
                break;
            case 6:
                if (!TextUtils.isEmpty(cleanSize)) {
                    // Only whether cleanSize is empty matters; the size itself is not shown.
                    resultText = getResources().getString(R.string.phone_cool_done);
                } else {
                    resultText = getResources().getString(R.string.phone_cool_nothing);
                }
                statCode = 100027;
                statTitle = "首页-完成“手机降温”次数";
                break;
            case 7:
                // Ordinal 7 always shows not_run_wifi_speed; this screen reads no acceleration
                // flag.
                resultText = getResources().getString(R.string.not_run_wifi_speed);
                statCode = 100029;
                statTitle = "首页-完成“网络加速”次数";
                break;
            case 8:
                resultText = getResources().getString(R.string.garbage_empty_tips);
                statCode = 100031;
                statTitle = "首页-完成“卸载残留”次数";
                break;
            default:
                break;
        }
        AppUtils.logEventWithCode(statCode, statTitle);
        resultTitleText.setText(resultText);
    }

    @Override
    public void initView() {
        contentView = findViewById(R.id.content_layout);
        titleText = findViewById(R.id.tv_clean_title);
        extraView = findViewById(R.id.ll_extra_message);
        extraText = findViewById(R.id.tv_extra_msg);
        resultTitleText = findViewById(R.id.tv_result_text);
        adContainer = findViewById(R.id.ad_container);
        animationView = findViewById(R.id.svgaImage);
        findViewById(R.id.iv_back).setOnClickListener(this);

        // The start value is random in the range 300..1299; if nextInt returns 700, the animator
        // counts from 1000 down to 0 over 4000 ms, and each update goes to
        // JunkCleanerAnimationListener.
        ValueAnimator animator = ValueAnimator.ofInt(new Random().nextInt(1000) + 300, 0);
        animator.setDuration(4000L);
        animator.addUpdateListener(new JunkCleanerAnimationListener(this));
        animator.start();

        // The asset name is fixed to "lj.svga" whatever resultType is; the parsed result is
        // delivered to JunkCleanerSvgLoadListener.
        com.opensource.svgaplayer.SVGAParser.shareParser().decodeFromAssets("lj.svga", new JunkCleanerSvgLoadListener(this));

        animationView.setCallback(new JunkCleanerAnimationCallback(this));
    }

    @Override
    protected void onPreCreate() {

        // When opened from the notification, the event is only logged; the notification is not
        // posted again.
        if (getIntent().getBooleanExtra("key_is_open_for_notifiy", false)) {
            AppUtils.logEventWithCode(100011, "从常驻通知栏打开“安卓清理专家”次数");
        }
        if (getIntent() != null) {
            cleanSize = getIntent().getStringExtra("key_clean_size");
            // Required: resultType.ordinal() is read just below and again in initData.
            resultType = (com.braritor.cleanmaster.ui.home.HomeFeature) getIntent().getSerializableExtra("key_function_result_type");
        }

        int firstAdCode = 0;
        int secondAdCode = 0;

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
            // Ordinal 3, and any ordinal past 8, keeps 0 for both ids.
            default:
                break;
        }

        // Each slot has its own listener bound to this activity; ordinal 0 uses 600004 and 600024.
        AppUtils.createAdInstance(this, firstAdCode, new JunkCleanerResultAdListener(this));
        AppUtils.createAdInstance(this, secondAdCode, new JunkCleanerResultSecondAdListener(this));
    }

    @Override
    public void onBackPressed() {
        exitToMain();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            exitToMain();
        }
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
}
