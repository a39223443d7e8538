/*
 * Builds the ordered list of home-tab fragment classes and titles, and sets TAB_NEWS, TAB_VIDEO
 * and TAB_MINE to the page index of each tab. init must run before pagers read getTabCount,
 * getTitle or the index fields. It can be re-run, because titles is cleared and fragmentClasses is
 * replaced. Index 0 is always the home fragment.
 */
package com.braritor.cleanmaster.ui.tabs;

import androidx.fragment.app.Fragment;

import com.braritor.cleanmaster.CleanMasterApp;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.ui.about.AboutFragment;
import com.braritor.cleanmaster.ui.home.HomeFragment;
import com.braritor.cleanmaster.ui.news.NewsFragment;
import com.braritor.cleanmaster.ui.video.LittleVideoFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTabs {

    public static List<Class<? extends Fragment>> fragmentClasses;
    private static List<String> titles = new ArrayList<>();

    public static int getTabCount() {
        return titles.size();
    }

    public static String getTitle(int index) {
        return titles.get(index);
    }

    /**
     * These defaults match the release layout until init recomputes them.
     */
    public static int TAB_NEWS = 1;
    public static int TAB_VIDEO = 2;
    public static int TAB_MINE = 3;

    public static void init() {
        String[] tabTitles = CleanMasterApp.getInstance().getResources().getStringArray(R.array.home_tabs);

        titles.clear();
        titles.addAll(Arrays.asList(tabTitles));

        fragmentClasses = new ArrayList<>();

        fragmentClasses.add(HomeFragment.class);

        // number of news tabs placed before the video tab
        int newsTabCount = 0;
        // A release build gives home, news, video, about, so TAB_VIDEO=2 and TAB_MINE=3. Otherwise
        // TAB_NEWS=-9 matches no page, TAB_VIDEO=1 and TAB_MINE=2.
        if (CommonUtils.isReleaseBuild()) {
            fragmentClasses.add(NewsFragment.class);
            TAB_NEWS = 1;
            newsTabCount = 1;
        } else {
            // news tab is not shown
            TAB_NEWS = -9;
            // Only the first 头条 title is removed, and the break stops the loop before removal
            // shifts any indexes.
            for (int i = 0; i < titles.size(); i++) {
                if ("头条".equals(titles.get(i))){
                    titles.remove(i);
                    break;
                }
            }
        }

        fragmentClasses.add(LittleVideoFragment.class);
        TAB_VIDEO = newsTabCount+1;
        fragmentClasses.add(AboutFragment.class);
        TAB_MINE = TAB_VIDEO+1;
    }
}
