/*
 * Full-screen lock-screen news feed. initView binds the views and wires the popup menu, the
 * slide-to-unlock layout, a receiver for ACTION_CLOSE_SYSTEM_DIALOGS and application-wide
 * lifecycle callbacks. initData then builds one NewsListFragment tab per title and id, using
 * viewPager, tabLayout and tabMask from initView, so initView has to run first. The current tab
 * title is shared under "key_lock_tab_title" in CommonUtils: page selection updates it, the
 * fragments raise its watch count while scrolling, onResume seeds that count, and onPause sums,
 * reports and resets all counts.
 */
package com.braritor.cleanmaster.baidu.news;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.umeng.analytics.MobclickAgent;
import com.braritor.cleanmaster.CleanMasterApp;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.adcontrol.AdManager;
import com.braritor.cleanmaster.base.BaseFullscreenActivity;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.daemon.singlepixel.SinglePixelActivity;
import com.braritor.cleanmaster.manager.CleanStatsHelper;
import com.braritor.cleanmaster.widget.SlideBackLayout;
import com.braritor.cleanmaster.widget.SlideUnlockHintView;
import app.launch.AppUtils;

import java.util.Calendar;
import java.util.HashMap;

public class NewsActivity extends BaseFullscreenActivity implements SlideBackLayout.SlideBackListener {

    ImageView menuButton;
    private TextView timeView;
    private TextView dateView;
    private View tabMask;
    private SlideUnlockHintView unlockHint;
    private TextView weekView;
    ViewPager viewPager;
    SmartTabLayout tabLayout;
    private Toolbar toolbar;

    /**
     * Index of the tab whose title is stored as current when the pager is built, so initData needs
     * at least one title.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Created once and nulled after unregistering, so unregisterCloseReceiver can run from both
     * onPause and onDestroy.
     */
    private BroadcastReceiver closeReceiver;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    private SlideBackLayout slideBackLayout;
    /**
     * Tab titles from R.array.arg, which also serve as the keys of the per-tab watch counts summed
     * in onPause.
     */
    private String[]tabTitles;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    protected void initData() {
        tabTitles = getResources().getStringArray(R.array.arg);
        int[] tabIds = getResources().getIntArray(R.array.tabs);
        FragmentPagerItems.Creator creator = new FragmentPagerItems.Creator(this);
        // Titles and ids are paired by index up to the shorter array, so extra entries in either
        // are dropped.
        for(int i = 0; i < tabTitles.length && i < tabIds.length; i++) {
            Bundle args = new Bundle();
            args.putInt("tab_id", tabIds[i]);
            // NewsListFragment reads tab_id for its content requests and tracks scroll depth only
            // when tab_log_type is LOCK_NEWS_TYPE.
            args.putString("tab_log_type", "LOCK_NEWS_TYPE");
            creator.add(tabTitles[i],NewsListFragment.class,args);
        }
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(),creator.create());
        // Seeds the current-tab key with the first title, matching the pager's starting page,
        // before any page is selected.
        CommonUtils.putString("key_lock_tab_title",tabTitles[DEFAULT_INDEX]);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // Shows the point view on the second tab, so there must be at least two tabs;
        // onPageSelected hides it when the 视频 tab is opened.
        tabLayout.getTabAt(1).findViewById(R.id.tv_hb_point_16).setVisibility(View.VISIBLE);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Any page selection hides tabMask, and nothing here shows it again.
                tabMask.setVisibility(View.GONE);
                CommonUtils.putString("key_lock_tab_title", tabTitles[position]);
                // Each listed title logs its own event code; titles not listed log nothing.
                switch (tabTitles[position]) {
                    case "小品":
                        AppUtils.logEventWithCode(700013,"锁屏-进入“小品”标签次数");
                        break;
                    case "视频":
                        tabLayout.getTabAt(position).findViewById(R.id.tv_hb_point_16).setVisibility(View.GONE);
                        AppUtils.logEventWithCode(700010,"锁屏-进入“视频”标签次数");
                        break;
                    case "本地":
                        AppUtils.logEventWithCode(700012,"锁屏-进入“本地”标签次数");
                        break;
                    case "健康":
                        AppUtils.logEventWithCode(700011,"锁屏-进入“健康”标签次数");
                        break;
                    case "财经":
                        AppUtils.logEventWithCode(700015,"锁屏-进入“财经”标签次数");
                        break;
                    case "军事":
                        AppUtils.logEventWithCode(700014,"锁屏-进入“军事”标签次数");
                        break;
                    case "生活":
                        AppUtils.logEventWithCode(700016,"锁屏-进入“生活”标签次数");
                        break;
                    case "搞笑":
                        AppUtils.logEventWithCode(700017,"锁屏-进入“搞笑”标签次数");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void initView()
    {
        AppUtils.prepare();

        menuButton = findViewById(R.id.menu_btn);
        timeView = findViewById(R.id.time);
        dateView = findViewById(R.id.lock_game_date);
        tabMask = findViewById(R.id.tab_mask);
        unlockHint = findViewById(R.id.slide_unlock_hint);
        weekView = findViewById(R.id.week);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.view_pager_tab);

        // A new PopupMenu is inflated on every tap, with CloseLockMenuListener handling its items.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(NewsActivity.this, v);
                NewsActivity.this.getMenuInflater().inflate(R.menu.arg, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new CloseLockMenuListener(NewsActivity.this));
                popupMenu.show();
            }
        });

        toolbar = findViewById(R.id.toolbar_1);
        // Forces the toolbar to 8 dp tall; requestLayout applies the changed layout params.
        toolbar.getLayoutParams().height = AppUtils.dpToPx(8.0F);
        toolbar.requestLayout();

        slideBackLayout = this.findViewById(R.id.swipe_back_layout);
        unlockHint = this.findViewById(R.id.slide_unlock_hint);
        // The slide-back layout watches the unlock hint view and reports a completed slide to
        // onSlideUnlock.
        slideBackLayout.setTargetView(unlockHint);
        // 为滑动解锁布局设置回调
        slideBackLayout.setSlideListener(this);
        // The receiver is created only when absent but is registered on every initView.
        if (closeReceiver == null) {
            closeReceiver = new CloseReceiver(this);
        }
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(closeReceiver, intentFilter);

        lifecycleCallbacks = new LifecycleCallbacks(this);
        // Registered on the application, so it outlives this activity unless onDestroy unregisters
        // it.
        CleanMasterApp.getInstance().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    protected void onPreCreate() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the unlock hint started in onResume, then releases the receiver and the
        // application-level callbacks.
        unlockHint.stop();
        unregisterCloseReceiver();
        CleanMasterApp.getInstance().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Unregisters at most once. The field is nulled afterwards, so when onPause has already run
     * this while finishing, the later call from onDestroy does nothing instead of unregistering
     * the same receiver twice.
     */
    final void unregisterCloseReceiver() {
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
        closeReceiver = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the unlock hint so it starts over when the feed returns.
        unlockHint.reset();
        // Only while the screen is on and unlocked are the counts reported. Each tab's watch count
        // plus "Other" is summed, reset to zero and sent as one Umeng event; for example, tabs at
        // 7 and 3 with Other at 4 report count 14.
        if (CommonUtils.isScreenOnAndUnlocked()) {
            int watchCount = 0;
            // tabTitles stays null until initData runs, and then only the "Other" count is
            // reported.
            if(tabTitles != null) {
                for (int i = 0; i < tabTitles.length; i++) {
                    watchCount += CleanStatsHelper.getInstance().getWatchNumber(tabTitles[i]);
                    CleanStatsHelper.getInstance().setWatchNumber(tabTitles[i], 0);
                }
            }
            watchCount += CleanStatsHelper.getInstance().getWatchNumber("Other");
            CleanStatsHelper.getInstance().setWatchNumber("Other", 0);
            HashMap<String, Object> map = new HashMap<>();
            map.put("count", watchCount);
            MobclickAgent.onEventObject(CleanMasterApp.getInstance(), "700031", map);
        }

        // When finishing, the receiver is dropped here rather than waiting for onDestroy.
        if (isFinishing()) {
            unregisterCloseReceiver();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.logEventWithCode(700033,"锁屏Feed流界面已开启");
        unlockHint.start();
        Calendar calendar = Calendar.getInstance();
        String hour = String.valueOf(calendar.get(Calendar.HOUR_OF_DAY));
        String minute = String.valueOf(calendar.get(Calendar.MINUTE));
        String year = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so January becomes "1".
        String month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        String date = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        int week = calendar.get(Calendar.DAY_OF_WEEK);

        // Only minutes below 10 are padded and the hour never is, so 9:05 shows as "9:05" and
        // 14:30 as "14:30".
        if (calendar.get(Calendar.MINUTE) < 10) {
            timeView.setText(hour + ":" + "0" + minute);
        } else {
            timeView.setText(hour + ":" + minute);
        }
        dateView.setText(getString(R.string.date_with_format, year, month, date));
        String weekStr = "";
        // Calendar.DAY_OF_WEEK 从周日 (1) 开始
        switch (week) {
            case 1:
                weekStr = "日";
                break;
            case 2:
                weekStr = "一";
                break;
            case 3:
                weekStr = "二";
                break;
            case 4:
                weekStr = "三";
                break;
            case 5:
                weekStr = "四";
                break;
            case 6:
                weekStr = "五";
                break;
            case 7:
                weekStr = "六";
                break;
            default:
                break;
        }
        weekView.setText(getString(R.string.current_week, weekStr));
        // Each return to the feed with the screen on and unlocked resets the current tab's watch
        // count to 2, the same starting value NewsListFragment uses on refresh.
        if (CommonUtils.isScreenOnAndUnlocked()) {
            CleanStatsHelper.getInstance().setWatchNumber(CommonUtils.getString("key_lock_tab_title"), 2);
            AppUtils.logEventWithCode(700027,"弹出锁屏Feed流界面次数");
        }
        setFullscreenStyle();
    }

    @Override
    public void onSlideUnlock() {
        // The isFinishing guard stops a second slide from starting another SinglePixelActivity or
        // ad load.
        if (!isFinishing()) {
            AppUtils.logEventWithCode(700030,"锁屏feed页面滑动解锁事件");
            // Starts SinglePixelActivity in a new task, finishes the feed, starts an ad load and
            // then plays the exit transition.
            Intent intent = new Intent(this, SinglePixelActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            AdManager.getInstance().loadAd(this);
            applyExitTransition();
        }
    }

    /**
     * Back is swallowed, so the feed can be left only by sliding to unlock or through the menu's
     * close item.
     */
    @Override
    public void onBackPressed() {
    }
}
