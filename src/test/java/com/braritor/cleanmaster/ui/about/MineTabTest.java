/*
 * Robolectric tests for the Mine tab of MainActivity and for the feedback, settings and about
 * screens its rows open. The static helpers are shared with MineUpdateTest. config seeds the
 * shared AdConfigManager entry before an activity is built. mineRows switches the pager to the
 * Mine tab and returns its list. click taps a row and lets one second of main-looper time pass.
 * The tests change process-wide statics (the config map, Build.MANUFACTURER and the
 * NotificationManager service cache), and dropConfig puts them back after every test so the next
 * one starts from the same state.
 */
package com.braritor.cleanmaster.ui.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braritor.cleanmaster.MainActivity;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.test.TestActivity;
import com.braritor.cleanmaster.ui.protection.ProtectionTest;
import com.braritor.cleanmaster.ui.setting.activity.AboutActivity;
import com.braritor.cleanmaster.ui.setting.activity.FeedBackActivity;
import com.braritor.cleanmaster.ui.setting.activity.SettingActivity;
import com.braritor.cleanmaster.ui.setting.activity.TermsActivity;
import com.braritor.cleanmaster.ui.tabs.HomeTabs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import app.cache.AdConfigManager;
import app.config.model.ConfigItem;
import app.report.store.ReportUploader;

/** Issue 8, jobs 1 to 4: the Mine tab's rows and the screens they open (the update row: UpdateTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class MineTabTest {
    /**
     * This is the same preferences file the screens write to, so tests read it directly to see
     * what a stat or switch stored.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("preferences", Context.MODE_PRIVATE);

    /**
     * Read when JUnit builds the instance for each test, before any test overrides it, so
     * dropConfig can restore the real value.
     */
    private final String manufacturer = Build.MANUFACTURER;

    /**
     * Runs after every test so that a forced manufacturer, a seeded config entry or a configured
     * notification service does not carry into later tests in the same sandbox.
     */
    @After
    public void dropConfig() {
        AdConfigManager.configById.remove("400002");
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        // Clearing the cached service makes the next lookup build it again instead of reusing the
        // one this test set up.
        ReflectionHelpers.setStaticField(NotificationManager.class, "sService", null);
    }

    static void idle() {
        // One second of simulated time runs queued posts and short delays; work scheduled further
        // ahead stays pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static RecyclerView mineRows(MainActivity main) {
        // The fragment tagged "MAIN_TAG" holds the tab pager; if it is absent, the next line
        // throws a NullPointerException.
        Fragment tabs = main.getSupportFragmentManager().findFragmentByTag("MAIN_TAG");
        ((ViewPager) tabs.getView().findViewById(R.id.viewPager)).setCurrentItem(HomeTabs.TAB_MINE);
        // Idling lets the pager attach the Mine page and lay out its list before any view holder
        // is looked up.
        idle();
        // get() throws NoSuchElementException if the pager has not created an AboutFragment among
        // its children.
        Fragment mine = tabs.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AboutFragment).findFirst().get();
        return mine.getView().findViewById(R.id.rv_menu);
    }

    static void click(RecyclerView list, int row) {
        // A row that is not laid out has no view holder, so this call fails with a
        // NullPointerException instead of clicking.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    static void config(String value, String label) {
        ConfigItem item = new ConfigItem();
        item.value = value;
        item.label = label;
        // put overwrites any earlier entry, so a test can change the config between steps. Callers
        // use value for share content and label for version data.
        AdConfigManager.configById.put("400002", item);
    }

    @Test
    public void rowsShowStatsAndOpenTheirScreens() {
        // commit rather than apply, so the value is stored before MainActivity reads it during
        // setup.
        prefs.edit().putLong("key_clean_size", 4).commit();
        config("{\"content\":\"来清理手机吧\"}", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rows = mineRows(main);
        View stats = rows.findViewHolderForAdapterPosition(0).itemView;
        // With the stored value of 4, the stats row is expected to read "1" as its title and
        // "2.00MB" as its subtitle.
        assertEquals("1", ((TextView) stats.findViewById(R.id.item_title)).getText().toString());
        assertEquals("2.00MB", ((TextView) stats.findViewById(R.id.item_subtitle)).getText().toString());
        // The array is indexed by row; the nulls at rows 0, 2 and 4 are never read, because the
        // loop only visits rows 1, 3 and 5.
        Class<?>[] screens = {null, FeedBackActivity.class, null, SettingActivity.class, null, AboutActivity.class};
        for (int row : new int[] {1, 3, 5}) {
            click(rows, row);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own click started.
            assertEquals(screens[row].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Row 2 shares instead of navigating: it starts a chooser whose EXTRA_INTENT carries the
        // "content" field from the config seeded above as its text.
        click(rows, 2);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("来清理手机吧", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackRefusesEmptyFieldsAndUploadsTheRecord() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Read first because ReportUploader is a singleton whose pending list can already hold
        // records; only growth by one is asserted.
        int before = ReportUploader.getInstance().pending.size();
        ((EditText) feedback.findViewById(R.id.viewSubject)).setText("卡顿");
        // With only the subject filled, the commit is refused with a toast and the screen stays
        // open.
        feedback.findViewById(R.id.btnCommit).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.viewContent)).setText("清理后仍然卡顿");
        // With both fields filled, exactly one record is queued and the screen finishes.
        feedback.findViewById(R.id.btnCommit).performClick();
        assertEquals(before + 1, ReportUploader.getInstance().pending.size());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void settingSwitchesMatchTheirLabelsAndWritePrefs() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        RecyclerView rows = settings.findViewById(R.id.rvItems);
        String[] labels = {"悬浮窗", "锁屏资讯", "悬浮窗仅在桌面显示", "快捷通知栏"};
        for (int i = 0; i < labels.length; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(labels[i], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        }
        // One tap on the floating-window switch stores true; the read defaults to false, so a
        // missing key fails.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vi_switch).performClick();
        assertTrue(prefs.getBoolean("KEY_FLOATING_WINDOW", false));
        // The lock-screen switch starts on, so one tap stores false; the read defaults to true, so
        // a missing key fails.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.vi_switch).performClick();
        assertFalse(prefs.getBoolean("KEY_LOCK_SCREEN", true));
    }

    @Test
    public void settingSwitchWithoutItsPermissionGoesBackToTheStoredState() {
        // Setting the overlay app-op to MODE_ERRORED for this app makes the screen find the
        // floating-window permission missing.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_ERRORED);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        RecyclerView rows = settings.findViewById(R.id.rvItems);
        // Rows 0 and 2 are the two floating-window switches; without the permission, each tap must
        // leave its switch unchecked.
        for (int row : new int[] {0, 2}) {
            SwitchCompat view = rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.vi_switch);
            view.performClick();
            assertFalse(view.isChecked());
        }
        // Neither switch may have written true, so the refused taps leave preferences as they
        // were.
        assertFalse(prefs.getBoolean("KEY_FLOATING_WINDOW", false) || prefs.getBoolean("KEY_FLOATING_WINDOW_AND_DESKTOP", false));
    }

    @Test
    public void oppoNotificationGrantIsHandledOnceOnReturn() throws Exception {
        // Forces the manufacturer value that sends the notification switch down its separate path;
        // dropConfig restores it.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "oppo");
        ProtectionTest.notifications(false);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        idle();
        SettingActivity settings = controller.get();
        ((RecyclerView) settings.findViewById(R.id.rvItems)).findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.vi_switch).performClick();
        ShadowActivity.IntentForResult page = ProtectionTest.started(settings).get(0);
        // That first page is expected to have been started with request code 10.
        assertEquals(10, page.requestCode);
        // Notifications are turned on before the return, as if the user enabled them on that page.
        ProtectionTest.notifications(true);
        // The result is delivered while paused and then the activity resumes, the same order as a
        // real return.
        controller.pause();
        shadowOf(settings).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Cleared so that the count below includes only what the next resume posts.
        manager.cancelAll();
        controller.pause().resume(); // back from the vendor page with notifications on
        // One posted notification and the stored flag show the grant was handled on this return.
        assertEquals(1, shadowOf(manager).size());
        assertTrue(prefs.getBoolean("KEY_NOTIFICATION", false));
        manager.cancelAll();
        // A second pause and resume must post nothing, so the grant is handled only once.
        controller.pause().resume();
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void aboutOpensTermsAndTheDebugMenuAfterSixteenLogoTaps() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The terms link starts TermsActivity; that same intent then builds the screen so its
        // WebView can be checked.
        about.findViewById(R.id.termsServiceText).performClick();
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
        TermsActivity termsScreen = Robolectric.buildActivity(TermsActivity.class, terms).setup().get();
        assertEquals("file:///android_asset/terms.html",
                shadowOf((android.webkit.WebView) termsScreen.findViewById(R.id.detailTextView)).getLastLoadedUrl());

        about.findViewById(R.id.versionText).performClick();
        // Before any logo taps, tapping the version text starts nothing.
        assertNull(shadowOf(about).getNextStartedActivity());
        // Sixteen logo taps unlock the version text, which then opens TestActivity.
        for (int i = 0; i < 16; i++) {
            about.findViewById(R.id.appLogoView).performClick();
        }
        about.findViewById(R.id.versionText).performClick();
        assertEquals(TestActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
