/*
 * Shows the network acceleration result page. onCreate reads the launch extras and requests two ad
 * slots, whose listeners fill nativeAd and bannerAd. initView binds the views and, in release
 * builds, builds the news tabs. initData fills in the speed or status text, starts decoding the
 * SVGA animation and sets the banner status lines. When the animation ends,
 * NetworkAccelerationAnimationCallback uses whichever ads have loaded by then to decide what to
 * reveal. The status banner cycles only between onResume and onStop.
 */
package com.braritor.cleanmaster.ui.function;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.launch.AppUtils;
import ad.view.attach.AttachedAdView;
import ad.view.render.RenderAdView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.baidu.news.NewsListFragment;
import com.braritor.cleanmaster.base.BaseActivity;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.manager.CleanStatsHelper;
import com.braritor.cleanmaster.ui.home.HomeFeature;
import com.braritor.cleanmaster.widget.bannerview.TextBannerView;

import java.util.ArrayList;
import java.util.Random;

public class NetworkAccelerationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the launch extra. When true, initData shows a random speed-up figure; when false,
     * it shows the already-fast status instead.
     */
    private boolean isNetworkAccelerating;
    /**
     * Only ordinal 7 selects ad codes, icon and title; any other value leaves them at their
     * defaults.
     */
    private HomeFeature resultType;
    private int iconRes;
    /**
     * Built in initData only on the accelerating path; on the other path it stays null while
     * speedValue is hidden.
     */
    private String speedText;

    private TextView speedLabel;
    private TextView speedValue;
    private TextView statusView;
    private TextView titleView;
    private ImageView iconView;
    /**
     * Package-private, like the ad and view fields below, so the listeners and callbacks in this
     * package can read or assign them.
     */
    FrameLayout adContainer;

    /**
     * Assigned by NetworkAccelerationAdListener when its slot loads a RenderAdView; null until
     * then.
     */
    RenderAdView nativeAd;
    /**
     * Assigned by NetworkAccelerationSecondAdListener; attached into adContainer only after
     * nativeAd has run.
     */
    AttachedAdView bannerAd;

    View contentView;
    TextBannerView bannerView;
    SVGAImageView svgView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both codes stay 0 unless the ordinal is 7, and they are passed to createAdInstance
        // either way.
        int adCode = 0;
        int videoCode = 0;
        Intent launchIntent = getIntent();
        if (launchIntent != null) {
            launchIntent.getStringExtra("key_clean_size");
            isNetworkAccelerating = getIntent().getBooleanExtra("key_network_acceleration", false);
            resultType = (HomeFeature) getIntent().getSerializableExtra("key_function_result_type");
        }
        // keyed by the HomeFeature ordinal; 7 is network acceleration
        switch (resultType.ordinal()) {
            case 7: {
                adCode = 600014;
                videoCode = 600013;
                break;
            }
            default: {
                break;
            }

        }
        // Both ad requests are issued before super.onCreate runs. Their results reach this
        // activity only through the two listeners' field writes.
        AppUtils.createAdInstance(this, adCode, new NetworkAccelerationAdListener(NetworkAccelerationActivity.this));
        AppUtils.createAdInstance(this, videoCode, new NetworkAccelerationSecondAdListener(NetworkAccelerationActivity.this));
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.function_network_new_activity;
    }


    /**
     * Reads views bound in initView and resultType set in onCreate, so both must have run first.
     */
    @Override
    public void initData() {
        switch (resultType.ordinal()) {
            case 7: {
                if (isNetworkAccelerating) {
                    // Called with the feature and true for its effect; the return value is not
                    // used.
                    CleanStatsHelper.getInstance().isCooldownPassed(resultType, true);
                    // nextInt(1000) + 100 gives a value from 100 to 1099; a draw of 250 appends
                    // "350KB/S" to the speed-up string.
                    speedText = getResources().getString(R.string.app_network_speed_up) + (new Random().nextInt(1000) + 100) + "KB/S";
                } else {
                    speedLabel.setVisibility(View.GONE);
                    speedValue.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(R.string.app_already_high_speed);
                }
                iconRes = R.drawable.func_network_acceleration_icon;
                titleView.setText(R.string.app_title_network_acceleration);
                break;
            }
            default: {
                break;
            }
        }
        // For any ordinal other than 7, iconRes is 0 and speedText is null at this point.
        iconView.setImageResource(iconRes);
        speedValue.setText(speedText);

        // The decode result goes to NetworkAccelerationSvgLoadListener, which plays it once. The
        // callback set next handles the end of that playback.
        SVGAParser.shareParser().decodeFromAssets("ws.svga", new NetworkAccelerationSvgLoadListener(this));
        svgView.setCallback(new NetworkAccelerationAnimationCallback(this));

        // These status lines are cycled by bannerView between onResume and onStop, and the
        // animation callback hides them when playback finishes.
        ArrayList<String> texts = new ArrayList<>();
        texts.add("正在优化网络配置");
        texts.add("正在优化DNS资源分配");
        texts.add("正在优化QoS能力");
        texts.add("正在提升网络速度");
        bannerView.setTexts(texts);
    }

    @Override
    public void initView() {
        contentView = findViewById(R.id.content_view);
        speedLabel = findViewById(R.id.tv_speed_understructure);
        speedValue = findViewById(R.id.tv_speed_value);
        adContainer = findViewById(R.id.ad_container);
        statusView = findViewById(R.id.tv_status_content);
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_app_title);
        bannerView = findViewById(R.id.banner_view);
        svgView = findViewById(R.id.svg_view);
        findViewById(R.id.iv_finish).setOnClickListener(this);
        // The news tabs are built only in release builds; otherwise the pager gets no adapter
        // here.
        if (CommonUtils.isReleaseBuild()) {
            String[] tabNames = getResources().getStringArray(R.array.main_tab_names);
            int[] tabIds = getResources().getIntArray(R.array.main_tab_ids);
            FragmentPagerItems.Creator tabCreator = FragmentPagerItems.with(this);
            // The loop stops at the shorter of the two arrays, so a name without an id, or an id
            // without a name, is skipped rather than read out of bounds.
            for (int i = 0; i < tabNames.length && i < tabIds.length; i++) {
                Bundle bundle = new Bundle();
                // Each NewsListFragment receives its tab id through the "tab_id" argument.
                bundle.putInt("tab_id", tabIds[i]);
                tabCreator.add(tabNames[i], NewsListFragment.class, bundle);
            }
            FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), tabCreator.create());
            ViewPager viewPager = findViewById(R.id.viewpager_news);
            viewPager.setAdapter(adapter);
            SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab_news);
            viewPagerTab.setViewPager(viewPager);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_finish: {
                finish();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cycling restarts each time the page returns to the foreground and is stopped again in
        // onStop.
        bannerView.startViewAnimator();
    }

    @Override
    protected void onStop() {
        super.onStop();
        bannerView.stopViewAnimator();
    }

}
