/*
 * Shows the result page after a home feature finishes. onPreCreate reads the launch extras and
 * requests two ad slots whose codes depend on the feature ordinal. initView binds the views,
 * starts a 4-second countdown animator and decodes the SVGA asset. initData picks the summary text
 * and analytics event for the feature and logs it. The back button and the back arrow both go
 * through returnToHome, which opens MainActivity only when certain conditions hold.
 */
package com.braritor.cleanmaster.ui.function;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.launch.AppUtils;
import ad.view.embed.EmbedAdView;
import ad.view.render.RenderAdView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.braritor.cleanmaster.MainActivity;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.common.ActivityStackManager;
import com.braritor.cleanmaster.floatwindow.FloatWindowManager;
import com.braritor.cleanmaster.ui.home.HomeFeature;

import java.util.Random;

public class PhoneBoosterResultActivity extends BaseActivity implements View.OnClickListener {

    private HomeFeature resultType;
    private TextView summaryView;
    View contentView;
    FrameLayout adContainer;

    /**
     * Assigned by PhoneBoosterResultAdListener when its slot loads a RenderAdView; null until
     * then.
     */
    RenderAdView nativeAd;
    EmbedAdView expressAd;

    private String summaryText;
    private int statId;
    private String statEventName;
    /**
     * Raw size text from the launch extra; when it is null or empty, initData selects the
     * already-clean wording.
     */
    String cleanSize;
    SVGAImageView svgView;
    TextView headerView;
    View secondaryView;
    TextView bannerView;

    /**
     * Logs the notification-open event, reads the launch extras and requests both ad slots before
     * the page content is set up.
     */
    @Override
    protected void onPreCreate() {
        Intent launchIntent = getIntent();
        // Only launches flagged as coming from the persistent notification are counted.
        if (launchIntent.getBooleanExtra("key_is_open_for_notifiy", false)) {
            AppUtils.logEventWithCode(100011, "从常驻通知栏打开“安卓清理专家”次数");
        }
        // Ordinal 3, and any ordinal above 8, reaches the default case and leaves both codes at 0.
        int adCode = 0;
        int videoCode = 0;
        if (getIntent() != null) {
            cleanSize = getIntent().getStringExtra("key_clean_size");
            resultType = (HomeFeature) getIntent().getSerializableExtra("key_function_result_type");
        }
        // keyed by the HomeFeature ordinal
        switch (resultType.ordinal()) {
            case 0: {
                adCode = 600004;
                videoCode = 600024;
                break;
            }
            case 1: {
                adCode = 600010;
                videoCode = 600025;
                break;
            }
            case 2: {
                adCode = 600018;
                videoCode = 600026;
                break;
            }
            case 4: {
                adCode = 600012;
                videoCode = 600011;
                break;
            }
            case 5: {
                adCode = 600006;
                videoCode = 600005;
                break;
            }
            case 6: {
                adCode = 600008;
                videoCode = 600007;
                break;
            }
            case 7: {
                adCode = 600014;
                videoCode = 600013;
                break;
            }
            case 8: {
                adCode = 600016;
                videoCode = 600015;
                break;
            }
            default: {
                break;
            }

        }
        // The first slot's result lands in nativeAd through PhoneBoosterResultAdListener; the
        // second slot reports to PhoneBoosterResultCallback.
        AppUtils.createAdInstance(this, adCode, new PhoneBoosterResultAdListener(PhoneBoosterResultActivity.this));
        AppUtils.createAdInstance(this, videoCode, new PhoneBoosterResultCallback(PhoneBoosterResultActivity.this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.function_activity_result;
    }

    /**
     * Needs resultType from onPreCreate and summaryView from initView, so both must have run
     * first.
     */
    @Override
    public void initData() {
        switch (resultType.ordinal()) {
            // junk clean
            case 0: {
                // For example, cleanSize "300MB" gives "300MB" followed by the
                // app_common_already_clean string.
                if (!TextUtils.isEmpty(cleanSize)) {
                    summaryText = cleanSize + getResources().getString(R.string.app_common_already_clean);
                } else {
                    summaryText = getResources().getString(R.string.app_common_is_clean);
                }
                statId = 100014;
                statEventName = "首页-完成“垃圾清理”次数";
                break;
            }
            // WeChat clean
            case 2: {
                if (!TextUtils.isEmpty(cleanSize)) {
                    // For example, cleanSize "45MB" yields 共节约45MB空间. The text is built from
                    // literals here, not from a string resource.
                    summaryText = "共节约" + cleanSize + "空间";
                } else {
                    summaryText = "手机很干净";
                }
                statId = 100018;
                statEventName = "首页-完成“微信专清”次数";
                break;
            }
            // short video clean
            case 4: {
                if (!TextUtils.isEmpty(cleanSize)) {
                    summaryText = "共节约" + cleanSize + "空间";
                } else {
                    summaryText = "手机很干净";
                }
                statId = 100023;
                statEventName = "首页-完成“短视频专清”次数";
                break;
            }
            // phone boost
            case 1: {
                if (!TextUtils.isEmpty(cleanSize)) {
                    summaryText = cleanSize + getResources().getString(R.string.app_boostred);
                } else {
                    summaryText = getResources().getString(R.string.app_boostring);
                }
                statId = 100016;
                statEventName = "首页-完成“手机加速”次数";
                break;
            }
            // power saving
            case 5: {
                summaryText = getResources().getString(R.string.app_smart_power_completed);
                statId = 100025;
                statEventName = "首页-完成“超强省电”次数";
                break;
            }
            // phone cooling
            case 6: {
                // Here cleanSize is only tested for emptiness; its value does not appear in the
                // text.
                if (!TextUtils.isEmpty(cleanSize)) {
                    summaryText = getResources().getString(R.string.app_mv_cool);
                } else {
                    summaryText = getResources().getString(R.string.app_mv_already_cool);
                }
                statId = 100027;
                statEventName = "首页-完成“手机降温”次数";
                break;
            }
            default: {
                break;
            }

        }
        // Logs once per initData call, using the code and label the switch picked.
        AppUtils.logEventWithCode(statId, statEventName);
        summaryView.setText(summaryText);
    }

    @Override
    public void initView() {
        contentView = findViewById(R.id.content_view);
        headerView = findViewById(R.id.tv_top_tips);
        secondaryView = findViewById(R.id.view_bottom_tips);
        bannerView = findViewById(R.id.tv_module_tips);
        summaryView = findViewById(R.id.tv_speed_value);
        adContainer = findViewById(R.id.ad_container);
        svgView = findViewById(R.id.svg_view);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Counts down from a random start in 0..999 to 0 over 4000 ms, for example 512 down to 0.
        // Each frame goes to PhoneBoosterResultAnimatorListener.
        ValueAnimator animator = ValueAnimator.ofInt(new Random().nextInt(1000), 0);
        animator.setDuration(4000);
        animator.addUpdateListener(new PhoneBoosterResultAnimatorListener(this));
        animator.start();
        // The decoded ss.svga item goes to PhoneBoosterResultSvgaCallback, and the end of playback
        // goes to PhoneBoosterResultAnimationCallback. Both rely on svgView being bound above.
        SVGAParser.shareParser().decodeFromAssets("ss.svga", new PhoneBoosterResultSvgaCallback(this));

        svgView.setCallback(new PhoneBoosterResultAnimationCallback(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                returnToHome();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so returnToHome's choice replaces the default back handling.
        returnToHome();
    }

    public void returnToHome() {
        // MainActivity is started only when the float window is disabled and no main activity is
        // open; in every other case the page just closes.
        if (FloatWindowManager.getInstance().isDisabled() && !ActivityStackManager.isMainActivityOpen()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivityWithAnim(intent);
            finish();
        } else {
            finish();
        }
    }

}
