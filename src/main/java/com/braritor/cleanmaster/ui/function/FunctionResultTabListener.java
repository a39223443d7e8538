/*
 * Logs an analytics event when a page of FunctionResultActivity's tabbed pager is selected. It
 * looks up the tab title by page position and maps eight known titles to fixed event codes, each
 * with a label. Scroll and scroll-state callbacks are ignored.
 */
package com.braritor.cleanmaster.ui.function;

import androidx.viewpager.widget.ViewPager;

import app.launch.AppUtils;

class FunctionResultTabListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Position indexes tabTitles directly, so the array must list titles in the same order as
        // the pager's pages and be at least as long as the page count.
        String name = tabTitles[position];
        switch (name) {
            case "搞笑":
                AppUtils.logEventWithCode(300017, "清理完成页-进入“搞笑”标签次数");
                break;
            case "视频":
                AppUtils.logEventWithCode(300010, "清理完成页-进入“视频”标签次数");
                break;
            case "小品":
                AppUtils.logEventWithCode(300013, "清理完成页-进入“小品”标签次数");
                break;
            case "健康":
                AppUtils.logEventWithCode(300011, "清理完成页-进入“健康”标签次数");
                break;
            case "本地":
                AppUtils.logEventWithCode(300012, "清理完成页-进入“本地”标签次数");
                break;
            case "生活":
                AppUtils.logEventWithCode(300016, "清理完成页-进入“生活”标签次数");
                break;
            case "财经":
                AppUtils.logEventWithCode(300015, "清理完成页-进入“财经”标签次数");
                break;
            case "军事":
                AppUtils.logEventWithCode(300014, "清理完成页-进入“军事”标签次数");
                break;
            // Titles outside the eight cases log nothing.
            default: {
                break;
            }
        }
    }

    /**
     * Holds the same array the caller passed, so later changes to it are seen here.
     */
    final String[] tabTitles;

    FunctionResultTabListener(FunctionResultActivity activity, String[] tabTitles) {
        this.tabTitles = tabTitles;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
