package com.braritor.cleanmaster.lock;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.baidu.news.NewsListFragment;
import com.braritor.cleanmaster.base.BaseLockActivity;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.widget.SlideBackLayout;
import com.braritor.cleanmaster.widget.SlideUnlockHintView;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * A lock-screen activity that shows the current time, date and weekday and a tabbed pager of
 * NewsListFragment pages, and finishes when SlideBackLayout reports a completed slide. initView
 * binds the views and sizes the toolbar to the status bar height. Both initData and onResume try
 * to build the tabs, and tabsLoaded stops further attempts after a success. Tab building waits
 * until the screen is on and the keyguard is unlocked, so while the device is still locked,
 * onResume schedules one delayed retry. The slide-unlock hint is started on resume, reset on pause
 * and stopped on destroy.
 */
public class LockScreenActivity extends BaseLockActivity implements SlideBackLayout.SlideBackListener {

    private TextView timeView;
    private TextView dateView;
    private TextView weekView;
    private SlideUnlockHintView unlockHintView;
    private SlideBackLayout slideBackLayout;
    ImageView ivMenu;
    ViewPager viewPager;
    SmartTabLayout tabLayout;
    private boolean tabsLoaded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lock_screen;
    }

    // Tabs are only built once the screen is on and unlocked; otherwise retry once after a delay.
    private void loadTabs(boolean isDelay) {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // The device counts as locked if the screen is off or the keyguard reports itself locked.
        boolean isLockScreen = !powerManager.isScreenOn() || keyguardManager.isKeyguardLocked();
        if (isLockScreen) {
            // Only a call with isDelay true schedules a retry, and the retry passes false, so each
            // such call leads to at most one retry 500 ms later. If the retry also finds the
            // device locked, nothing more happens until the next onResume.
            if (isDelay) {
                CommonUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadTabs(false);
                    }
                }, 500l);
            }
        } else {
            String[] titles = getResources().getStringArray(R.array.arg);
            int[] ids = getResources().getIntArray(R.array.tabs);
            FragmentPagerItems.Creator pages = FragmentPagerItems.with(this);
            // Titles and ids are paired by index, and extra entries in the longer array are
            // ignored; for example, 5 titles and 4 ids build 4 tabs.
            for (int i = 0; i < titles.length && i < ids.length; i++) {
                Bundle args = new Bundle();
                // Each NewsListFragment receives its tab id under the "tab_id" key.
                args.putInt("tab_id", ids[i]);
                pages.add(titles[i], NewsListFragment.class, args);
            }
            FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages.create());
            viewPager.setAdapter(adapter);
            tabLayout.setViewPager(viewPager);
            // Marks success once the pager and tab strip hold one page for each title/id pair.
            tabsLoaded = true;
        }
    }

    @Override
    protected void initView() {
        // Cleared here so a fresh view setup starts with no tabs loaded.
        tabsLoaded = false;
        ivMenu = (ImageView) findViewById(R.id.iv_menu);
        timeView = (TextView) findViewById(R.id.tv_time);
        dateView = (TextView) findViewById(R.id.tv_date);
        unlockHintView = (SlideUnlockHintView) findViewById(R.id.slide_unlock_view);
        weekView = (TextView) findViewById(R.id.tv_week);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SmartTabLayout) findViewById(R.id.viewpagertab);
        ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ViewGroup.LayoutParams para;
        para = toolbar.getLayoutParams();
        // toolbar height follows the system status bar height, read via reflection
        int height = para.height;
        try {
            // The class's status_bar_height field holds a resource id, which is read as a string
            // and parsed to an int before it is resolved to pixels.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(obj).toString());
            // If the lookup fails, height keeps the layout's own value.
            height = getResources().getDimensionPixelSize(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        para.height = height;
        toolbar.requestLayout();
        slideBackLayout = (SlideBackLayout) findViewById(R.id.slide_container);
        unlockHintView = (SlideUnlockHintView) findViewById(R.id.slide_unlock_view);
        slideBackLayout.setTargetView(slideBackLayout);
        // onSlideUnlock is called on this activity when the slide gesture completes.
        slideBackLayout.setSlideListener(this);
    }

    @Override
    protected void initData() {
        loadTabs(false);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        unlockHintView.start();
        Calendar cal = Calendar.getInstance();
        // Minutes are zero-padded but hours are not, so 9:05 in the morning shows as "9:05" and
        // 14:30 as "14:30".
        String min = (cal.get(Calendar.MINUTE) < 10 ? "0" : "") + cal.get(Calendar.MINUTE);
        String hour = String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
        String year = String.valueOf(cal.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so January (0) is shown as 1.
        String month = String.valueOf(cal.get(Calendar.MONTH) + 1);
        String day = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        String result = hour + ":" + min;
        timeView.setText(result);
        String date = getString(R.string.date_with_format, year, month, day);
        dateView.setText(date);
        String weekDesc = "";
        // Maps DAY_OF_WEEK to the single character inserted into current_week. An unexpected
        // value leaves it empty.
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                weekDesc = "日";
                break;
            case Calendar.SATURDAY:
                weekDesc = "六";
                break;
            case Calendar.FRIDAY:
                weekDesc = "五";
                break;
            case Calendar.THURSDAY:
                weekDesc = "四";
                break;
            case Calendar.WEDNESDAY:
                weekDesc = "三";
                break;
            case Calendar.TUESDAY:
                weekDesc = "二";
                break;
            case Calendar.MONDAY:
                weekDesc = "一";
                break;
            default:
                break;
        }

        weekView.setText(getString(R.string.current_week, weekDesc));
        // Tries again on each resume until the tabs have been built once, passing true so that a
        // still-locked device gets one delayed retry.
        if (!tabsLoaded) {
            loadTabs(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unlockHintView.stop();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the hint animation while the activity is out of the foreground; onResume starts
        // it again.
        unlockHintView.reset();
    }

    private void showMenu(View v) {
        PopupMenu popup = new PopupMenu(LockScreenActivity.this, v);//第二个参数是绑定的那个view
        //获取菜单填充器
        MenuInflater inflater = getMenuInflater();
        //填充菜单
        inflater.inflate(R.menu.menu_lock_screen, popup.getMenu());
        //绑定菜单项的点击事件
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true marks action_delete as handled, with no other effect; any other
                // item returns false.
                switch (item.getItemId()) {
                    case R.id.action_delete:
                        return true;

                }
                return false;
            }
        });
        //显示(这一行代码不要忘记了)
        popup.show();
    }

    @Override
    public void onSlideUnlock() {
        // Stops a repeated slide report from calling finish again while the activity is already
        // finishing.
        if (!LockScreenActivity.this.isFinishing()) {
            LockScreenActivity.this.finish();
        }
    }
}
