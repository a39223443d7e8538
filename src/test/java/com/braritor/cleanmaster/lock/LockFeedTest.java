/*
 * Tests the keep-alive service HyService and the lock-screen screens. A started HyService is
 * expected to open NewsActivity when the screen turns off and to run in the foreground. It should
 * also start and bind WatchDogService, restart it when the connection drops, and stop on a cancel
 * broadcast. The NewsActivity tests check the clock text, the menu entry that turns
 * KEY_LOCK_SCREEN off, and that only a sideways swipe on the hint scrolls the content. The
 * LockScreenActivity test forces a single-digit minute by moving the default time zone, to check
 * that the minute is zero-padded.
 */
package com.braritor.cleanmaster.lock;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.baidu.news.NewsActivity;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.daemon.watch.WatchDogService;
import com.braritor.cleanmaster.widget.SlideUnlockHintView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The keep-alive service and the lock-screen news feed it opens. */
@RunWith(RobolectricTestRunner.class)
public class LockFeedTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records the activities, services, bound connections and popup windows of the application
     * that the tests inspect.
     */
    private final ShadowApplication shadowApp = shadowOf(app);

    private Intent screenOff() {
        // Clearing first means the returned intent, or null, is the one this broadcast caused.
        // idle delivers the broadcast on the main looper.
        shadowApp.clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowApp.getNextStartedActivity();
    }

    @Test
    public void screenOffOpensTheFeedWhoseMenuTurnsTheSettingOff() {
        Robolectric.buildService(HyService.class).create().startCommand(0, 1);
        Intent feed = screenOff();
        assertEquals(NewsActivity.class.getName(), feed.getComponent().getClassName());

        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class, feed).setup().get();
        // The clock must show the hour as one or two digits and the minute as two.
        assertTrue(((TextView) activity.findViewById(R.id.time)).getText().toString().matches("\\d{1,2}:\\d\\d"));
        activity.findViewById(R.id.menu_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) shadowApp.getLatestPopupWindow().getContentView();
        // Clicks the menu's first item, using a row view taken from the adapter. The click must
        // turn the lock-screen setting off and close the feed. The setting is read with true as
        // the default, so only an explicit false passes.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        assertFalse(CommonUtils.getBooleanWithDefault("KEY_LOCK_SCREEN", true));
        assertTrue(activity.isFinishing());

        Intent next = screenOff();
        // With the setting off, a later screen-off may start something else or nothing at all, but
        // never the feed.
        assertTrue(next == null || !NewsActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    private static void touch(View view, int action, int x, int y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void onlyASidewaysSwipeOnTheHintSlidesTheFeed() {
        NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        View hint = activity.findViewById(R.id.slide_unlock_hint);
        View content = activity.findViewById(android.R.id.content);
        // The first gesture moves 4 px sideways and 100 px up, so it is mostly vertical and the
        // content must not scroll. The second moves 50 px right and 2 px down, so scrollX becomes
        // -50, shifting the content right with the finger.
        touch(hint, MotionEvent.ACTION_DOWN, 100, 400);
        touch(hint, MotionEvent.ACTION_MOVE, 102, 398);
        touch(hint, MotionEvent.ACTION_MOVE, 104, 300);
        assertEquals(0, content.getScrollX());
        touch(hint, MotionEvent.ACTION_UP, 104, 300);

        touch(hint, MotionEvent.ACTION_DOWN, 10, 400);
        touch(hint, MotionEvent.ACTION_MOVE, 60, 402);
        assertEquals(-50, content.getScrollX());
    }

    @Test
    public void oldLockScreenPadsTheMinuteAndItsStoppedHintCanBeResetAgain() {
        TimeZone zone = TimeZone.getDefault();
        // a zone whose clock reads minute 0 (or 1) now
        int minute = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.MINUTE);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT-00:%02d", minute)));
        try {
            ActivityController<LockScreenActivity> controller = Robolectric.buildActivity(LockScreenActivity.class).setup();
            assertTrue(((TextView) controller.get().findViewById(R.id.tv_time)).getText().toString().matches("\\d{1,2}:0\\d"));
            SlideUnlockHintView hint = controller.get().findViewById(R.id.slide_unlock_view);
            // reset and stop are called on the hint after its activity is destroyed, so both must
            // still work on a stopped view.
            controller.pause().stop().destroy();
            hint.reset();
            hint.stop();
        } finally {
            // The default time zone is global to the JVM, so it is restored even when an assertion
            // fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void keepAliveServiceRunsAndRestartsItsWatchdog() {
        shadowApp.clearStartedServices();
        // Makes bindService call onServiceConnected at once, so the watchdog connection is
        // registered and can be read back below.
        shadowApp.setBindServiceCallsOnServiceConnectedDirectly(true);
        HyService service = Robolectric.buildService(HyService.class).create().startCommand(0, 1).get();
        assertTrue(service.isRunning());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(WatchDogService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        ServiceConnection watchdog = shadowApp.getBoundServiceConnections().get(0);
        shadowApp.clearStartedServices();
        // A dropped connection must start WatchDogService again. The started-services list was
        // cleared just before, so the check sees only this restart.
        watchdog.onServiceDisconnected(new ComponentName(app, WatchDogService.class));
        assertEquals(WatchDogService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        app.sendBroadcast(new Intent("com.shihoo.CANCEL_JOB_ALARM_SUB"));
        // The cancel action is expected to stop the service, and idle delivers the broadcast
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.isRunning());
    }
}
