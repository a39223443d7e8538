/*
 * Covers the first-run path from the welcome screen: the consent dialog, what confirm and cancel
 * do, and that a stored key_start_app flag skips the dialog on later starts. Each test builds
 * WelcomeActivity and idles the main looper so the dialog can appear. It then reads the
 * started-activity intent from the shadow. The confirm test goes on to build MainActivity from
 * that intent and checks its tab host, tab titles and first page. The static AdConfigManager map
 * outlives a single test, so noAdConfig empties it before each one.
 */
package com.braritor.cleanmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.braritor.cleanmaster.ui.home.HomeFragment;
import com.braritor.cleanmaster.ui.tabs.pager.MainTabFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.cache.AdConfigManager;

/** Issue 2: the launcher flow through the consent dialog to the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Before
    public void noAdConfig() {
        // As on a fresh install: no ad config yet (an earlier test's may still be held).
        AdConfigManager.configById.clear();
    }

    /**
     * Advances the main looper's simulated clock, so posted and delayed work that falls due in
     * that span runs before the assertions.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The consent dialog among those shown (the overlay check shows and hides one of its own). */
    private static Dialog consentDialog() {
        // Finds the consent dialog by its content view id, so any other dialog shown in the same
        // run is passed over. It returns null when none matches, which secondStartSkipsTheDialog
        // relies on.
        return ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.dialog_content) != null).findFirst().orElse(null);
    }

    @Test
    public void firstStartAsksConsentThenOpensMainWithItsTabs() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle(1);
        Dialog dialog = consentDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString().contains("《隐私政策》"));

        // Confirm is expected to store key_start_app in the preferences file and to start
        // MainActivity. Idling three seconds lets that work run before the checks.
        dialog.findViewById(R.id.confirm).performClick();
        idle(3);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)
                .getBoolean("key_start_app", false));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // MainActivity is built from the captured intent, so it receives exactly the extras the
        // welcome screen sent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(1);
        Fragment host = main.getSupportFragmentManager().findFragmentByTag("MAIN_TAG");
        assertTrue(host instanceof MainTabFragment);
        TabLayout tabs = host.getView().findViewById(R.id.tabLayout);
        // Titles are compared in tab order. Each one is read from the tv_title view inside the
        // tab's custom view, not from the tab's own text.
        String[] titles = {"首页", "头条", "视频", "我的"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_title)).getText());
        }
        ViewPager pager = host.getView().findViewById(R.id.viewPager);
        // instantiateItem yields the fragment for position 0. Its view must already exist for the
        // btn_scan lookup to succeed.
        Fragment home = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        assertTrue(home instanceof HomeFragment);
        assertNotNull(home.getView().findViewById(R.id.btn_scan));
    }

    @Test
    public void cancelClosesTheApp() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle(1);
        // Cancel is expected to finish the welcome screen at once, with no further idling and no
        // activity started.
        consentDialog().findViewById(R.id.cancel).performClick();
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void secondStartSkipsTheDialog() {
        // commit writes synchronously, so the flag is stored before the welcome screen is built
        // and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)
                .edit().putBoolean("key_start_app", true).commit();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idle(1);
        assertNull(consentDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
