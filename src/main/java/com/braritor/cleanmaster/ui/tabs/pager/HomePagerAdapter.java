/*
 * Supplies one fragment per home-tab position, with the count and the position mapping taken from
 * HomeTabs. Each fragment is created on first request and then reused from a field. Those fields
 * are package-visible so MainTabFragment can call into the live fragments directly, and each stays
 * null until the pager asks for that position.
 */
package com.braritor.cleanmaster.ui.tabs.pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.braritor.cleanmaster.ui.home.HomeFragment;
import com.braritor.cleanmaster.ui.news.NewsFragment;
import com.braritor.cleanmaster.ui.tabs.HomeTabs;
import com.braritor.cleanmaster.ui.video.LittleVideoFragment;
import com.braritor.cleanmaster.ui.about.AboutFragment;

public class HomePagerAdapter extends FragmentStatePagerAdapter {

    HomeFragment homeFragment;
    NewsFragment newsFragment;
    LittleVideoFragment videoFragment;
    AboutFragment mineFragment;

    public HomePagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @Override
    public int getCount() {
        return HomeTabs.getTabCount();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Position 0 is checked first. In non-release builds TAB_NEWS is -9, so the news branch is
        // never reached and index 1 resolves to the video tab.
        if (position == 0) {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }
            return homeFragment;
        } else if (position == HomeTabs.TAB_VIDEO) {
            if (videoFragment == null) {
                videoFragment = new LittleVideoFragment();
            }
            return videoFragment;
        } else if (position == HomeTabs.TAB_NEWS) {
            if (newsFragment == null) {
                newsFragment = new NewsFragment();
            }
            return newsFragment;
        } else if (position == HomeTabs.TAB_MINE) {
            if (mineFragment == null) {
                mineFragment = new AboutFragment();
            }
            return mineFragment;
        }
        // Reached only for a position that matches none of the HomeTabs indexes.
        return null;
    }


}
