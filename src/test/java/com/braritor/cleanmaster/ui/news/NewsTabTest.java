/*
 * Drives the News and Video tabs of MainActivity under Robolectric and checks when they ask for
 * ads. Each test registers a config entry for an ad scene through configured(), which also clears
 * the scene's adInstance, so a non-null instance later proves the screen asked for that ad.
 * tearDown removes those entries from the static config map. Tabs are switched through the main
 * ViewPager, and the main looper is idled so list loads and posted ad requests run.
 */
package com.braritor.cleanmaster.ui.news;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braritor.cleanmaster.MainActivity;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.ui.tabs.HomeTabs;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.yilan.sdk.ui.little.YLLittleVideoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import ad.view.list.ListAdItem;
import ad.view.list.ListAdView;

import app.ad.scene.AdScene;
import app.cache.AdConfigManager;
import app.config.model.AdItem;
import app.config.model.ConfigGroup;
import app.config.model.ConfigItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The News and Video tabs of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // configById is static and outlives the test, so entries put by configured() would give
        // later tests ads they never set up.
        AdConfigManager.configById.remove("600021");
        AdConfigManager.configById.remove("600022");
        AdConfigManager.configById.remove("900002");
    }

    private void select(int tab) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Gives the ad scene a config entry, so an ask for it makes an ad slot. */
    private static AdScene configured(int code) {
        ConfigGroup group = new ConfigGroup();
        // One group holding one entry is all configured() gives the scene.
        group.entries = Collections.singletonList(new AdItem());
        ConfigItem item = new ConfigItem();
        item.name = String.valueOf(code);
        item.groups = Collections.singletonList(group);
        AdConfigManager.configById.put(item.name, item);
        AdScene scene = AdScene.findByCode(code);
        // Cleared so that any non-null value after an action was made by that action.
        scene.adInstance = null;
        return scene;
    }

    @Test
    public void newsTabListsFeedItemsAndPagesOnAndATapAsksForTheInterstitial() {
        AdScene interstitial = configured(600022);
        select(HomeTabs.TAB_NEWS);
        ViewGroup news = activity.findViewById(R.id.news_viewPager);
        XRecyclerView list = news.findViewById(R.id.recycler_view);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // The first page holds ten items.
        assertEquals(10, adapter.getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        ViewGroup card = row.findViewById(R.id.cpu_view);
        // The first card's first child shows channel 1081, page 1, item 1.
        assertEquals("频道 1081 第 1 页 第 1 条", ((TextView) card.getChildAt(0)).getText().toString());
        // The tap on a feed row is what asks for the interstitial scene.
        row.performClick();
        assertNotNull(interstitial.adInstance);

        // Scrolling to the last row of the first page loads the second page, bringing the count to
        // 20.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, adapter.getItemCount());
    }

    @Test
    public void feedAdsArrivingAfterTheScreenIsGoneAreDestroyed() {
        AdScene feed = configured(900002);
        // The single entry made by configured() is read back and given its kind and placement
        // before the screen is built.
        AdItem entry = AdConfigManager.getConfig(900002).groups.get(0).entries.get(0);
        entry.kind = "";
        entry.placementId = "feed";
        // A fresh MainActivity is built under a controller so this test can destroy it; the one
        // from setUp stays alive.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
        select(HomeTabs.TAB_NEWS);
        XRecyclerView list = ((ViewGroup) activity.findViewById(R.id.news_viewPager)).findViewById(R.id.recycler_view);
        // A pull from the top refreshes the list and asks for new feed ads; the screen is gone
        // before they arrive.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The up event lands a full list height below the down event at the top, which makes a
        // pull-down gesture.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, list.getHeight(), 0));
        // The activity is destroyed before the looper is idled, so the feed ads the pull asked for
        // arrive only afterwards.
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        List<ListAdItem> ads = ((ListAdView) feed.adInstance.currentAd).items;
        assertFalse(ads.isEmpty());
        for (ListAdItem ad : ads) {
            // Reads each payload's private destroyed flag by reflection; every ad must have it
            // set.
            assertTrue(ReflectionHelpers.<Boolean>getField(ad.payload, "destroyed"));
        }
    }

    /** Lets the placeholder feed play on for this many videos. */
    private static void playFor(int videos) {
        for (int i = 0; i < videos; i++) {
            // Each pass idles the main looper for one video's playing time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(YLLittleVideoFragment.VIDEO_MILLIS));
        }
    }

    @Test
    public void videoTabAsksForItsAdFromTheFifthVideo() {
        AdScene videoAd = configured(600021);
        select(HomeTabs.TAB_VIDEO);
        // Three videos' time leaves the ad unasked; a fourth period brings the feed to its fifth
        // video, which asks for it.
        playFor(3);
        assertNull(videoAd.adInstance);
        playFor(1);
        assertNotNull(videoAd.adInstance);

        // Leaving the tab pauses the feed and starts the count again: back on it, videos 6 to 9
        // ask for nothing.
        videoAd.adInstance = null;
        select(0);
        select(HomeTabs.TAB_VIDEO);
        playFor(4);
        assertNull(videoAd.adInstance);
    }
}
