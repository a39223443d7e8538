/*
 * Builds a tabbed pager from two parallel resource arrays, tab titles and tab ids, where page
 * index 1 hosts a LittleVideoFragment and every other index a NewsListFragment. initView must run
 * before initData, because initData reads viewPager and tabLayout. Selecting a page logs an event
 * chosen by its title. For the 视频 title it also hides that tab's badge, caches the video fragment
 * and shows its children. pauseVideo and resumeVideo forward to that cached fragment, so they do
 * nothing until the 视频 tab has been selected once.
 */
package com.braritor.cleanmaster.ui.news;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.baidu.news.NewsListFragment;
import com.braritor.cleanmaster.base.BaseFragment;
import com.braritor.cleanmaster.ui.video.LittleVideoFragment;
import app.launch.AppUtils;

public class NewsFragment extends BaseFragment {

    private ViewPager viewPager;
    private SmartTabLayout tabLayout;

    /**
     * Set only in onPageSelected for the 視频 case, and null before that.
     */
    private LittleVideoFragment videoFragment;

    @Override
    public void initData() {
        final String[] titles = getResources().getStringArray(R.array.news_tab_titles);
        final int[] tabIds = getResources().getIntArray(R.array.news_tab_ids);

        FragmentPagerItems.Creator pages = new FragmentPagerItems.Creator(getActivity());


        // Stops at the shorter array, so extra entries are dropped; for example, 8 titles and 7
        // ids give 7 pages.
        for (int i = 0; i < titles.length && i < tabIds.length; i++) {
            Bundle bundle = new Bundle();
            bundle.putInt("tab_id", tabIds[i]);
            bundle.putString("tab_log_type", "HOME_NEWS_TYPE");
            // The video page is chosen by index, but the listener below matches it by title, so
            // both agree only while the resource puts the 视频 title second.
            if (i == 1) {
                pages.add(titles[i], LittleVideoFragment.class, bundle);
            } else {
                pages.add(titles[i], NewsListFragment.class, bundle);
            }
        }

        final FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getActivity().getSupportFragmentManager(), pages.create());
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // The badge on tab 1 starts visible and is hidden the first time the 视频 page is selected.
        setTabBadgeVisibility(1, View.VISIBLE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A title with no case is ignored; positions stay within titles because there are
                // never more pages than titles.
                switch (titles[position]) {
                    case "健康":
                        AppUtils.logEventWithCode(500011, "头条-进入“健康”标签次数");
                        break;
                    case "本地":
                        AppUtils.logEventWithCode(500012, "头条-进入“本地”标签次数");
                        break;
                    case "小品":
                        AppUtils.logEventWithCode(500013, "头条-进入“小品”标签次数");
                        break;
                    case "军事":
                        AppUtils.logEventWithCode(500014, "头条-进入“军事”标签次数");
                        break;
                    case "财经":
                        AppUtils.logEventWithCode(500015, "头条-进入“财经”标签次数");
                        break;
                    case "生活":
                        AppUtils.logEventWithCode(500016, "头条-进入“生活”标签次数");
                        break;
                    case "搞笑":
                        AppUtils.logEventWithCode(500017, "头条-进入“搞笑”标签次数");
                        break;
                    case "视频":
                        setTabBadgeVisibility(position, View.GONE);
                        // The page instance may not be available, which is why the null check
                        // follows.
                        videoFragment = (LittleVideoFragment) adapter.getPage(position);
                        if (videoFragment != null) {
                            videoFragment.showAllFragments();
                        }
                        AppUtils.logEventWithCode(500010, "头条-进入“视频”标签次数");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initView() {
        viewPager = rootView.findViewById(R.id.news_viewPager);
        tabLayout = rootView.findViewById(R.id.news_tabLayout);
    }

    /**
     * Expects every tab view to contain a child with id rl.
     */
    private void setTabBadgeVisibility(int position, int visibility) {
        View itemView = tabLayout.getTabAt(position);
        View badge = itemView.findViewById(R.id.rl);
        badge.setVisibility(visibility);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_news;
    }

    /**
     * Called by the host when this page is shown or left.
     */
    public void pauseVideo() {
        if (videoFragment != null) {
            videoFragment.pauseVideo();
        }
    }

    public void resumeVideo() {
        if (videoFragment != null) {
            videoFragment.resumeVideo();
        }
    }
}
