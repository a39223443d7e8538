/*
 * Robolectric tests for MainActivity's Home tab: the storage scan and clean, the junk list screen,
 * the feature cards, the red-envelope card unlocked by a reward video, the permission dialog and
 * notification grant on return, recreation, and the remote-config trigger. Files are written under
 * the shadow external storage. setUp makes AsyncTask work run inline and drops the scan
 * singletons, so each test scans only its own files. Deletion still happens on a pool, so checks
 * on deleted files go through FunctionPagesTest.waitFor. tearDown restores the manufacturer and
 * the notification service cache that some tests change.
 */
package com.braritor.cleanmaster.ui.home;

import static com.braritor.cleanmaster.ui.function.FunctionPagesTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.MainActivity;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.ui.WebActivity;
import com.braritor.cleanmaster.ui.function.FunctionActivity;
import com.braritor.cleanmaster.ui.function.FunctionResultActivity;
import com.braritor.cleanmaster.ui.function.JunkCleanerResultActivity;
import com.braritor.cleanmaster.ui.function.NetworkAccelerationActivity;
import com.braritor.cleanmaster.ui.home.filemanager.FileManagerActivity;
import com.braritor.cleanmaster.ui.home.filemanager.app.AppActivity;
import com.braritor.cleanmaster.ui.junk.shortvideo.ShortVideoActivity;
import com.braritor.cleanmaster.ui.junk.sys.JunkCleanActivity;
import com.braritor.cleanmaster.ui.junk.sys.adapter.JunkExpandableAdapter;
import com.braritor.cleanmaster.ui.junk.sys.engine.JunkCleaner;
import com.braritor.cleanmaster.ui.junk.sys.engine.JunkScanEngine;
import com.braritor.cleanmaster.ui.junk.sys.engine.JunkScanManager;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkChild;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkGroup;
import com.braritor.cleanmaster.ui.junk.sys.model.JunkItem;
import com.braritor.cleanmaster.ui.junk.wechat.WechatCleanActivity;
import com.braritor.cleanmaster.ui.protection.ProtectionActivity;
import com.braritor.cleanmaster.ui.protection.ProtectionTest;
import com.braritor.cleanmaster.ui.redenvelope.RedEnvelopeActivity;
import com.umeng.cconfig.UMRemoteConfig;

import ad.view.event.EventAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private static final int MB = 1024 * 1024;
    private Application app;
    private File ext;
    /**
     * Read when the instance is built for each test, before any override, so tearDown can restore
     * it.
     */
    private final String manufacturer = Build.MANUFACTURER;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ext = Environment.getExternalStorageDirectory();
        // The scan tasks run inline, so the files are walked before the animation plays on.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Nulling both singletons keeps scan state from an earlier test from carrying into this
        // one.
        ReflectionHelpers.setStaticField(JunkScanManager.class, "instance", null);
        ReflectionHelpers.setStaticField(JunkScanEngine.class, "instance", null);
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        ReflectionHelpers.setStaticField(NotificationManager.class, "sService", null);
    }

    private File file(String path, int size) throws IOException {
        File f = new File(ext, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes real zero bytes, so the file's length equals size.
            out.write(new byte[size]);
        }
        return f;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private MainActivity home(boolean storageGranted) {
        if (storageGranted) {
            // Grants storage and phone-state permissions; without them Home takes its
            // permission-missing paths, which everyCardOpensItsScreen relies on.
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the Home tab's first posted work run before the test acts.
        idle(100);
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity) {
        // Removes and returns the next started intent, or null if none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeScansTheStorageShowsTheTotalAndCleansIt() throws Exception {
        // The apk (2 MB), the log five folders deep (1 MB) and the tmp (1 MB) count, giving 4.00
        // MB; far.log six folders deep and notes.txt are not picked up.
        File apk = file("Download/old.apk", 2 * MB);
        File log = file("a/b/c/d/e/deep.log", MB);
        File tmp = file("tmp/x.tmp", MB);
        File tooDeep = file("a/b/c/d/e/f/far.log", MB);
        File other = file("notes.txt", MB);
        MainActivity activity = home(true);

        idle(10_000); // frame 300 of zy.svga: the count-up is complete
        // 2 + 1 + 1 MB shows as "4.00", with the unit in its own view.
        assertEquals("4.00", text(activity, R.id.tv_size));
        assertEquals("MB", text(activity, R.id.tv_unit));
        assertEquals(app.getString(R.string.start_clean), text(activity, R.id.btn_scan));

        activity.findViewById(R.id.btn_scan).performClick();
        // The files are deleted on the shared pool.
        waitFor(() -> !(apk.exists() || log.exists() || tmp.exists()));
        // The two files the scan left out survive the clean.
        assertTrue(tooDeep.exists() && other.exists());
        Intent result = next(activity);
        assertEquals(JunkCleanerResultActivity.class.getName(), result.getComponent().getClassName());
        // The cleaned total is passed to the result page as a string with two decimals.
        assertEquals("4.00MB", result.getStringExtra("key_clean_size"));
        assertEquals(HomeFeature.JUNK_CLEAN, result.getSerializableExtra("key_function_result_type"));

        // Within the cooldown the button opens the result page at once.
        activity.findViewById(R.id.btn_scan).performClick();
        assertEquals(JunkCleanerResultActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void junkListFromTheFinishedScanSelectsAndCleans() throws Exception {
        File apk = file("Download/old.apk", 2 * MB);
        File tmp = file("tmp/x.tmp", MB);
        MainActivity activity = home(true);
        // Five seconds is too short for the scan animation, so the click below starts nothing yet.
        idle(5_000);
        activity.findViewById(R.id.ac_inside_action_btn).performClick();
        Intent early = next(activity); // the animation has not ended yet
        assertTrue(early == null || early.getComponent() == null);
        // Eight more seconds let the animation end, after which the same button opens the junk
        // list.
        idle(8_000);
        activity.findViewById(R.id.ac_inside_action_btn).performClick();
        Intent list = next(activity);
        assertEquals(JunkCleanActivity.class.getName(), list.getComponent().getClassName());

        // Built from the started intent, so the screen gets exactly what Home passed.
        JunkCleanActivity junk = Robolectric.buildActivity(JunkCleanActivity.class, list).setup().get();
        idle(100);
        // The 2 MB apk plus the 1 MB tmp file, taken from the finished scan.
        assertEquals("3.00MB", text(junk, R.id.junk_size));
        ExpandableListView listView = junk.findViewById(R.id.junk_listview);
        JunkExpandableAdapter adapter = (JunkExpandableAdapter) listView.getExpandableListAdapter();
        // Group 1 holds the apk alone, at 2.00MB.
        assertEquals("2.00MB", adapter.getGroups().get(1).getSizeText());
        // Unticks the temp file (group 2), so only the apk is deleted.
        adapter.getChildView(2, 0, true, null, listView).findViewById(R.id.rl_child_row).performClick();
        idle(100);
        // With the 1 MB temp file unticked, the total drops from 3.00MB to 2.00MB.
        assertEquals("2.00MB", text(junk, R.id.junk_size));

        junk.findViewById(R.id.btn_add_button).performClick();
        waitFor(() -> !apk.exists());
        // The unticked temp file is left in place.
        assertTrue(tmp.exists());
        Intent result = next(junk);
        assertEquals(JunkCleanerResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("2.00MB", result.getStringExtra("key_clean_size"));
        // The list screen finishes once it has started the result page.
        assertTrue(junk.isFinishing());
    }

    @Test
    public void appCacheCleanDeletesTheCacheOfTheSelectedPackage() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.cached";
        shadowOf(app.getPackageManager()).installPackage(info);
        // Swapping this app's package name in its external cache path yields the other package's
        // cache folder, so the file sits where that package's cache would be.
        File cache = new File(app.getExternalCacheDir().getAbsolutePath()
                .replace(app.getPackageName(), info.packageName), "img.bin");
        cache.getParentFile().mkdirs();
        assertTrue(cache.createNewFile());

        JunkGroup caches = new JunkGroup();
        // One selected child carrying the package name and an empty path; the cache of that
        // package is what gets deleted.
        caches.addChild(new JunkChild(new JunkItem().setPackageName(info.packageName).setPath(""), 0).setSelected(true));
        // The cache group comes first in the list of four; the other three groups are empty.
        JunkCleaner.getInstance().cleanCaches(Arrays.asList(caches, new JunkGroup(), new JunkGroup(), new JunkGroup()));
        waitFor(() -> !cache.exists());
    }

    @Test
    public void everyCardOpensItsScreen() {
        MainActivity activity = home(false);
        // Six top cards in order; three of them open FunctionActivity with different features.
        RecyclerView top = activity.findViewById(R.id.top_list);
        Class<?>[] boosters = {FunctionActivity.class, WechatCleanActivity.class, ShortVideoActivity.class,
                FunctionActivity.class, FunctionActivity.class, NetworkAccelerationActivity.class};
        for (int i = 0; i < boosters.length; i++) {
            top.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(boosters[i].getName(), next(activity).getComponent().getClassName());
            // A short pause between taps keeps one click's posted work from running into the next.
            idle(10);
        }
        // Locked red envelope at index 1 (handled by the reward ad); protection while permissions miss.
        RecyclerView bottom = activity.findViewById(R.id.bottom_list);
        Class<?>[] features = {FunctionResultActivity.class, null, FileManagerActivity.class,
                ProtectionActivity.class, AppActivity.class};
        // Exactly five bottom cards, in the order listed.
        assertEquals(features.length, bottom.getAdapter().getItemCount());
        for (int i = 0; i < features.length; i++) {
            if (features[i] == null) continue;
            bottom.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(features[i].getName(), next(activity).getComponent().getClassName());
        }
    }

    @Test
    public void redEnvelopeCardUnlocksThroughTheRewardVideo() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        MainActivity activity = controller.get();
        RecyclerView bottom = activity.findViewById(R.id.bottom_list);
        // Card 1 starts locked.
        bottom.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent locked = next(activity); // locked: only the reward video (600027) is asked for
        assertTrue(locked == null || locked.getComponent() == null);

        HomeFragment home = null;
        // Searches the tab pager's child fragments; home stays null if no HomeFragment is among
        // them.
        for (Fragment fragment : activity.getSupportFragmentManager().findFragmentByTag("MAIN_TAG").getChildFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) home = (HomeFragment) fragment;
        }
        // What the ad layer hands the card's listener: a reward video that rewards and closes.
        final RedEnvelopeCallback reward = new RedEnvelopeCallback(home);
        // execute calls onRewarded and then onClose; show does nothing, so no ad view is needed.
        reward.onLoaded(new EventAdView(null) {
            @Override
            public void execute() {
                reward.onRewarded();
                reward.onClose();
            }

            @Override
            public void show(Context context) {
            }
        });
        // The reward stores the unlock flag, and the close opens the red-envelope page.
        assertTrue(CommonUtils.getBoolean("red_envelope_unlock"));
        assertEquals(RedEnvelopeActivity.class.getName(), next(activity).getComponent().getClassName());

        controller.pause().resume(); // back on Home the unlocked card moves to the end and opens at once
        idle(100);
        // Taps the last bottom card, where the unlocked card is expected to sit now.
        bottom.findViewHolderForAdapterPosition(bottom.getAdapter().getItemCount() - 1).itemView.performClick();
        assertEquals(RedEnvelopeActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void returningFromAFeatureShowsThePermissionDialogOncePerDay() {
        MainActivity activity = home(false);
        ((RecyclerView) activity.findViewById(R.id.top_list)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent wechat = next(activity);
        shadowOf(activity).receiveResult(wechat, Activity.RESULT_OK, null);
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The start time is stored when the dialog is shown.
        assertTrue(CommonUtils.getLong("key_permission_dialog_start_time") > 0);

        // The dialog is closed, then the same feature return is repeated.
        dialog.findViewById(R.id.dialog_close).performClick();
        assertFalse(dialog.isShowing());
        ((RecyclerView) activity.findViewById(R.id.top_list)).findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(activity).receiveResult(next(activity), Activity.RESULT_OK, null);
        idle(100);
        // The dialog does not show a second time.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void oppoNotificationGrantIsHandledOnceBackOnHome() throws Exception {
        // Forces the manufacturer value whose notification path is tested here; tearDown restores
        // it.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "oppo");
        ProtectionTest.notifications(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        MainActivity activity = controller.get();
        ((RecyclerView) activity.findViewById(R.id.top_list)).findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(activity).receiveResult(next(activity), Activity.RESULT_OK, null);
        idle(100);
        // The dialog's action button starts permission pages for result; the notification page is
        // the one with request code 10.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_action).performClick();
        ShadowActivity.IntentForResult page = ProtectionTest.started(activity).stream().filter(p -> p.requestCode == 10).findFirst().get();
        ProtectionTest.notifications(true);
        controller.pause();
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        // The result is delivered while paused and then the activity resumes, the order of a real
        // return.
        controller.resume();
        // This resume finds notifications on and stores the flag.
        controller.pause().resume(); // back from the vendor page with notifications on
        assertTrue(CommonUtils.getBoolean("KEY_NOTIFICATION"));
        CommonUtils.putBoolean("KEY_NOTIFICATION", false); // then switched off in the settings
        // Another resume after the flag was cleared must not set it again, so the grant is handled
        // only once.
        controller.pause().resume();
        assertFalse(CommonUtils.getBoolean("KEY_NOTIFICATION"));
    }

    @Test
    public void recreatedMainScreenKeepsOneHomePage() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(100);
        // Rebuilds the activity from its saved state, fragments included.
        controller.recreate(); // e.g. a rotation
        idle(100);
        FragmentManager manager = controller.get().getSupportFragmentManager();
        List<Fragment> fragments = new ArrayList<>(manager.getFragments());
        // Collects both the activity's own fragments and those inside the tab container, so a
        // duplicate restored at either level is counted.
        fragments.addAll(manager.findFragmentByTag("MAIN_TAG").getChildFragmentManager().getFragments());
        assertEquals(1, fragments.stream().filter(f -> f instanceof HomeFragment).count());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void triggerOpensTheRemoteConfigPage() {
        String url = "http://127.0.0.1:9/lucky";
        ((Map<String, String>) ReflectionHelpers.getField(UMRemoteConfig.getInstance(), "values")).put("trigger_url", url);
        try {
            MainActivity activity = home(false);
            View trigger = activity.findViewById(R.id.iv_trigger);
            assertEquals(View.VISIBLE, trigger.getVisibility());
            trigger.performClick();
            Intent web = next(activity);
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());

            WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
            WebView webView = page.findViewById(R.id.wv);
            assertEquals(url, shadowOf(webView).getLastLoadedUrl());
            // Two history entries let Back step back inside the WebView rather than close the
            // page.
            shadowOf(webView).pushEntryToHistory(url);
            shadowOf(webView).pushEntryToHistory(url + "/next");
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            // Back made one goBack call and did not finish the page.
            assertEquals(1, shadowOf(webView).getGoBackInvocations());
            assertFalse(page.isFinishing());
        } finally {
            ((Map<String, String>) ReflectionHelpers.getField(UMRemoteConfig.getInstance(), "values")).clear();
        }
    }
}
