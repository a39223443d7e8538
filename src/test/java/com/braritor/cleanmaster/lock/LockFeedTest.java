package com.braritor.cleanmaster.lock;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.baidu.news.NewsActivity;
import com.braritor.cleanmaster.common2.CommonUtils;
import com.braritor.cleanmaster.daemon.watch.WatchDogService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The keep-alive service and the lock-screen news feed it opens. */
@RunWith(RobolectricTestRunner.class)
public class LockFeedTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);

    private Intent screenOff() {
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
        assertTrue(((TextView) activity.findViewById(R.id.time)).getText().toString().matches("\\d{1,2}:\\d\\d"));
        activity.findViewById(R.id.menu_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) shadowApp.getLatestPopupWindow().getContentView();
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        assertFalse(CommonUtils.getBooleanWithDefault("KEY_LOCK_SCREEN", true));
        assertTrue(activity.isFinishing());

        Intent next = screenOff();
        assertTrue(next == null || !NewsActivity.class.getName().equals(next.getComponent().getClassName()));
    }

    @Test
    public void keepAliveServiceRunsAndRestartsItsWatchdog() {
        shadowApp.clearStartedServices();
        shadowApp.setBindServiceCallsOnServiceConnectedDirectly(true);
        HyService service = Robolectric.buildService(HyService.class).create().startCommand(0, 1).get();
        assertTrue(service.isRunning());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertEquals(WatchDogService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        ServiceConnection watchdog = shadowApp.getBoundServiceConnections().get(0);
        shadowApp.clearStartedServices();
        watchdog.onServiceDisconnected(new ComponentName(app, WatchDogService.class));
        assertEquals(WatchDogService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        app.sendBroadcast(new Intent("com.shihoo.CANCEL_JOB_ALARM_SUB"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.isRunning());
    }
}
