/*
 * Shows a simpler result screen than FunctionResultActivity: one message view, with no icon, title
 * or news tabs. onPreCreate reads the clean size and HomeFeature from the Intent and requests two
 * ad slots chosen by the feature's ordinal, and getSvgaAssetName picks the animation the same way.
 * replaceContentView reveals the content either at once or 500 ms after running interstitialAd,
 * attaching the embedded adController if present. onContentReplaced then writes the message and
 * logs the completion stat, and back navigation goes through exitToMain.
 */
package com.braritor.cleanmaster.ui.function;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braritor.cleanmaster.MainActivity;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.SvgaBaseActivity;
import com.braritor.cleanmaster.floatwindow.FloatWindowManager;
import com.braritor.cleanmaster.common.ActivityStackManager;
import com.braritor.cleanmaster.common.CommonUtils;

import app.launch.AppUtils;
import ad.view.embed.EmbedAdView;
import ad.view.render.RenderAdView;

public class FunctionResultNewActivity extends SvgaBaseActivity implements View.OnClickListener {

    private com.braritor.cleanmaster.ui.home.HomeFeature resultType;
    private String cleanSize;

    private TextView resultTitleText;

    private String resultText;
    private String statTitle;
    private int statCode;

    /**
     * Package-private and not assigned in this class; replaceContentView takes the interstitial
     * branch only when this field is non-null.
     */
    RenderAdView interstitialAd;
    /**
     * Embedded ad attached to adContainer when the delayed reveal runs; if it is null, nothing is
     * attached.
     */
    EmbedAdView adController;

    private FrameLayout adContainer;
    private View contentView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_function_result_new;
    }

    @Override
    public void onPreCreate() {
        // Unlike FunctionResultActivity, opening from the notification only logs the event; the
        // notification is not posted again.
        if (getIntent().getBooleanExtra("key_is_open_for_notifiy", false)) {
            AppUtils.logEventWithCode(100011, "从常驻通知栏打开“安卓清理专家”次数");
        }
        if (getIntent() != null) {
            cleanSize = getIntent().getStringExtra("key_clean_size");
            // Required: resultType.ordinal() is read right after this block, in getSvgaAssetName
            // and in onContentReplaced.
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
            // Ordinal 3, and any ordinal past 8, leaves both ids at 0.
            default:
                break;
        }

        // The two slots get separate listeners bound to this activity; for ordinal 7 the ids are
        // 600014 and 600013.
        AppUtils.createAdInstance(this, firstAdCode, new FunctionResultNewAdListener(this));
        AppUtils.createAdInstance(this, secondAdCode, new FunctionResultNewSecondAdListener(this));
    }

    @Override
    public void replaceContentView() {
        if (interstitialAd != null) {
            if (svgaImage != null) {
                svgaImage.pauseAnimation();
            }
            // The animation is paused, and the content is held back for 500 ms while the
            // interstitial runs.
            interstitialAd.execute();

            CommonUtils.postDelayed(() -> {
                // Goes straight to the base replaceContentView; calling this override again would
                // execute the interstitial a second time.
                showContentDirectly();
                if (svgaImage != null) {
                    svgaImage.setVisibility(View.GONE);
                }

                contentView.setVisibility(View.VISIBLE);

                if (adController != null) {
                    adContainer.setVisibility(View.VISIBLE);
                    adController.attachTo(adContainer);
                }
            }, 500L);

        } else {
            // Without an interstitial, the base swap and the content reveal happen immediately.
            super.replaceContentView();
            contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initView() {
        contentView = findViewById(R.id.content_layout);
        resultTitleText = findViewById(R.id.tv_result_text);
        adContainer = findViewById(R.id.ad_container);
        // The back icon and system back share exitToMain.
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public String getSvgaAssetName() {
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
        // Sets text and stat fields for ordinals 0–2 and 4–8, as FunctionResultActivity does.
        // Other types leave them as they were before logging and display.
        switch (resultType.ordinal()) {
            case 0:
                if (!TextUtils.isEmpty(cleanSize)) {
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
                    // This variant appends "MB" itself, so cleanSize is expected to be a bare
                    // number: "35" gives "共节约35MB空间", while "35MB" gives "共节约35MBMB空间".
                    resultText = "共节约" + cleanSize + "MB空间";
                } else {
                    resultText = "手机很干净";
                }
                statCode = 100018;
                statTitle = "首页-完成“微信专清”次数";
                break;
            case 4:
                if (!TextUtils.isEmpty(cleanSize)) {
                    // No unit is added here, so "35MB" gives "共节约35MB空间".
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
                    // cleanSize only chooses between the done and nothing texts; its value is not
                    // shown.
                    resultText = getResources().getString(R.string.phone_cool_done);
                } else {
                    resultText = getResources().getString(R.string.phone_cool_nothing);
                }
                statCode = 100027;
                statTitle = "首页-完成“手机降温”次数";
                break;
            case 7:
                // This variant has no acceleration flag, so ordinal 7 always shows
                // not_run_wifi_speed.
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
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            exitToMain();
        }
    }

    @Override
    public void onBackPressed() {
        exitToMain();
    }

    public void exitToMain() {
        // When the floating window is disabled and MainActivity is not open, MainActivity is
        // started before this screen finishes; otherwise the screen just finishes.
        if (FloatWindowManager.getInstance().isDisabled() && !ActivityStackManager.isMainActivityOpen()) {
            startActivityWithAnim(new Intent(this, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }

    /**
     * Lets the delayed task in replaceContentView reach the base implementation without passing
     * through this override.
     */
    public void showContentDirectly() {
        super.replaceContentView();
    }
}
