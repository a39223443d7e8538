/*
 * Hosts the bottom-tab home screen. initData runs HomeTabs.init, attaches a HomePagerAdapter,
 * links the TabLayout and gives each tab a custom view with an icon, a title and a red-point
 * badge. Selecting a page hides its red point and logs an event. It also resumes video in the
 * fragment now shown, pauses it in the other, and refreshes stats on the mine tab.
 * onActivityResult is forwarded to the home fragment.
 */
package com.braritor.cleanmaster.ui.tabs.pager;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.base.BaseFragment;
import com.braritor.cleanmaster.ui.tabs.HomeTabs;
import app.launch.AppUtils;

import java.util.Random;

public class MainTabFragment extends BaseFragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private HomePagerAdapter pagerAdapter;

    @Override
    public void initData() {
        // Must precede the adapter, whose getCount and position mapping read HomeTabs.
        HomeTabs.init();

        // Behavior 0 is FragmentStatePagerAdapter's set-user-visible-hint mode.
        pagerAdapter = new HomePagerAdapter(getChildFragmentManager(), 0);
        viewPager.setAdapter(pagerAdapter);

        // The limit exceeds the 3 or 4 tabs, so every page is created and kept, which fills the
        // adapter's fragment fields early.
        viewPager.setOffscreenPageLimit(10);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                View tabView = tab.getCustomView();
                View redPoint = tabView.findViewById(R.id.rl_red_point);
                // Alpha 0 hides the red point while keeping it in the layout.
                redPoint.setAlpha(0);

                // In non-release builds TAB_NEWS is -9, so the news log never fires.
                if (position == HomeTabs.TAB_NEWS) {
                    AppUtils.logEventWithCode(100035, "首页-点击底部导航“头条”次数");
                } else if (position == HomeTabs.TAB_MINE) {
                    AppUtils.logEventWithCode(100036, "首页-点击底部导航“我的”次数");
                } else if (position == HomeTabs.TAB_VIDEO) {
                    AppUtils.logEventWithCode(800001, "点击进入视频Feed流界面次数");
                }

                // Each selection resumes the player on screen and pauses the one that is not.
                if (position == HomeTabs.TAB_VIDEO) {
                    //视频资讯
                    if (pagerAdapter.videoFragment != null) {
                        pagerAdapter.videoFragment.resumeVideo();
                    }
                } else {
                    if (pagerAdapter.videoFragment != null) {
                        pagerAdapter.videoFragment.pauseVideo();
                    }
                }


                if (position == HomeTabs.TAB_NEWS) {
                    if (pagerAdapter.newsFragment != null) {
                        pagerAdapter.newsFragment.resumeVideo();
                    }
                } else {
                    if (pagerAdapter.newsFragment != null) {
                        pagerAdapter.newsFragment.pauseVideo();
                    }
                }

                if (position == HomeTabs.TAB_MINE){
                    if (pagerAdapter.mineFragment != null){
                        pagerAdapter.mineFragment.refreshCleanStats();
                    }
                }

            }
        });

        // The tabs are created by setupWithViewPager, one per page. Each tab gets a custom view,
        // and its title is set by hand at the next loop step.
        if (pagerAdapter.getCount() > 0) {
            tabLayout.setupWithViewPager(viewPager);
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    View view = View.inflate(getActivity(), R.layout.layout_tab_red_point, null);
                    ImageView iconView = view.findViewById(R.id.iv);
                    TextView titleView = view.findViewById(R.id.tv_title);
                    TextView redPointText = view.findViewById(R.id.tv_red_point);
                    RelativeLayout redPointLayout = view.findViewById(R.id.rl_red_point);
                    tab.setCustomView(view);

                    if (i == HomeTabs.TAB_NEWS) {
                        redPointLayout.setVisibility(View.VISIBLE);
                        // nextInt(10) gives 0 to 9, so the badge shows 6 to 15.
                        redPointText.setText("" + (new Random().nextInt(10) + 6));
                    }

                    titleView.setText(HomeTabs.getTitle(i));
                    // If no index matches, resId stays 0 and the icon is cleared.
                    int resId = 0;
                    if (i == 0) {
                        resId = R.drawable.home_tab_clean_selector;
                    } else if (i == HomeTabs.TAB_VIDEO) {
                        resId = R.drawable.home_tab_video_selector;
                    }  else if (i == HomeTabs.TAB_NEWS) {
                        resId = R.drawable.home_tab_toutiao_selector;
                    } else if (i == HomeTabs.TAB_MINE) {
                        resId = R.drawable.home_tab_mine_selector;
                    }
                    iconView.setImageResource(resId);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_home;
    }

    @Override
    public void initView() {
        viewPager = rootView.findViewById(R.id.viewPager);
        tabLayout = rootView.findViewById(R.id.tabLayout);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded only once the home fragment has been created.
        if (pagerAdapter.homeFragment != null) {
            pagerAdapter.homeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
