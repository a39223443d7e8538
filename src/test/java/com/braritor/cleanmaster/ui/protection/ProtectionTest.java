/*
 * Checks the protection screen and PermissionHelper's guided repair under Robolectric by faking
 * the two permissions they read. Overlay access is set through the AppOps shadow, and notification
 * access through a proxy placed in NotificationManager's static service field. Setup clears the
 * PermissionHelper and FloatWindowManager singletons, so each test starts fresh, then creates
 * FloatWindowManager again. Each repair step starts a settings page for a result, followed by a
 * PermissionActivity guide. started() collects those starts and assertPageAndGuide() checks the
 * pair. Tests answer the page with receiveResult between pause and resume, the order a real return
 * from settings takes.
 */
package com.braritor.cleanmaster.ui.protection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.floatwindow.FloatWindowManager;
import com.braritor.cleanmaster.permission.PermissionActivity;
import com.braritor.cleanmaster.permission.PermissionHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProtectionTest {
    private Application app;
    /**
     * Captured when the test instance is made, before any test overwrites Build.MANUFACTURER, so
     * tearDown can put it back.
     */
    private final String manufacturer = Build.MANUFACTURER;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both classes keep a static instance; nulling it drops state left by earlier tests.
        ReflectionHelpers.setStaticField(PermissionHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(FloatWindowManager.class, "instance", null);
        // FloatWindowManager is created again at once, before any activity of the test uses it.
        FloatWindowManager.getInstance();
    }

    @After
    public void tearDown() {
        // Build.MANUFACTURER and the notification service proxy are static, so leaving them set
        // would leak into later tests.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        ReflectionHelpers.setStaticField(NotificationManager.class, "sService", null);
    }

    private void overlay(int mode) {
        // MODE_ERRORED marks the overlay permission as refused and MODE_ALLOWED as granted, for
        // this app's uid and package.
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), app.getPackageName(), mode);
    }

    /** The system's notification service, answering whether this app may post notifications. */
    public static void notifications(boolean enabled) throws ClassNotFoundException {
        // The service interface is hidden from the SDK, so it is loaded by name.
        Class<?> service = Class.forName("android.app.INotificationManager");
        // Only areNotificationsEnabledForPackage gets an answer; every other call on the proxy
        // returns null.
        ReflectionHelpers.setStaticField(NotificationManager.class, "sService", Proxy.newProxyInstance(service.getClassLoader(),
                new Class<?>[]{service}, (proxy, method, args) -> method.getName().equals("areNotificationsEnabledForPackage") ? enabled : null));
    }

    /** Activities started since the last call, oldest first: settings pages with their codes, guides with -1. */
    public static List<ShadowActivity.IntentForResult> started(Activity activity) {
        // Half a second of main-looper time lets starts that the code posts with a delay happen
        // before the queue is drained.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<ShadowActivity.IntentForResult> list = new ArrayList<>();
        // Each entry handed out is put at the front of the list, reversing the order in which the
        // shadow hands them out.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; )
            list.add(0, next);
        return list;
    }

    public static void assertPageAndGuide(List<ShadowActivity.IntentForResult> started, int requestCode, ProtectionType type) {
        // A repair step must start exactly two activities: the settings page with its request
        // code, then the guide carrying the protection type.
        assertEquals(2, started.size());
        assertEquals(requestCode, started.get(0).requestCode);
        assertEquals(PermissionActivity.class.getName(), started.get(1).intent.getComponent().getClassName());
        assertEquals(type, started.get(1).intent.getSerializableExtra("key_permission_type"));
    }

    @Test
    public void countsTheMissingChecksRepairsThemPageByPageAndClosesWhenAllHold() throws Exception {
        overlay(AppOpsManager.MODE_ERRORED);
        notifications(false);
        ActivityController<ProtectionActivity> controller = Robolectric.buildActivity(ProtectionActivity.class).setup();
        ProtectionActivity activity = controller.get();
        // Overlay refused and notifications off make two missing checks among the four listed
        // rows.
        assertEquals("2", ((TextView) activity.findViewById(R.id.tvProtectionNumber)).getText().toString());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.protectionList)).getAdapter().getItemCount());
        // Opening the screen sets the s_p_i_o flag.
        assertTrue(CommonUtils.getBoolean("s_p_i_o"));

        // Instant repair starts with the floating-window page, request code 9.
        activity.findViewById(R.id.tvInstantRepair).performClick();
        List<ShadowActivity.IntentForResult> pages = started(activity);
        assertPageAndGuide(pages, 9, ProtectionType.FLOATING_WINDOW);
        // The permission is granted before the result arrives, as when the user comes back from
        // settings.
        overlay(AppOpsManager.MODE_ALLOWED);
        controller.pause();
        shadowOf(activity).receiveResult(pages.get(0).intent, Activity.RESULT_OK, null);
        assertTrue(CommonUtils.getBoolean("KEY_FLOATING_WINDOW"));
        controller.resume();
        // After resume the count drops to 1, and the next missing check's page opens without
        // another tap.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tvProtectionNumber)).getText().toString());

        pages = started(activity);
        assertPageAndGuide(pages, 10, ProtectionType.NOTIFICATION);
        notifications(true);
        controller.pause();
        shadowOf(activity).receiveResult(pages.get(0).intent, Activity.RESULT_OK, null);
        assertTrue(CommonUtils.getBoolean("KEY_NOTIFICATION"));
        // With both checks now holding, no further page starts, and the resume that follows closes
        // the screen.
        assertTrue(started(activity).isEmpty());
        controller.resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void huaweiWithoutItsNotificationPageOpensTheAppPageAndHandlesTheGrantOnce() throws Exception {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "huawei");
        overlay(AppOpsManager.MODE_ERRORED);
        notifications(false);
        // With checkActivities on, a start whose intent resolves to no activity fails, which is
        // how the vendor notification page is made missing.
        shadowOf(app).checkActivities(true);
        // Only the app details settings page is registered, with the package scheme and default
        // category its intent carries.
        ComponentName details = new ComponentName("com.android.settings", "AppDetails");
        IntentFilter filter = new IntentFilter(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        filter.addDataScheme("package");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(details);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(details, filter);
        ActivityController<ProtectionActivity> controller = Robolectric.buildActivity(ProtectionActivity.class).setup();
        ProtectionActivity activity = controller.get();
        activity.findViewById(R.id.tvInstantRepair).performClick();
        List<ShadowActivity.IntentForResult> pages = started(activity);
        // The first page is answered with cancel, and the repair moves on to notifications.
        shadowOf(activity).receiveResult(pages.get(0).intent, Activity.RESULT_CANCELED, null);
        pages = started(activity); // the vendor page is missing: the app's page opens instead
        assertPageAndGuide(pages, 10, ProtectionType.NOTIFICATION);

        controller.pause();
        // The notification page is cancelled too, so the check is still missing when the screen
        // resumes.
        shadowOf(activity).receiveResult(pages.get(0).intent, Activity.RESULT_CANCELED, null);
        controller.resume();
        // Notifications are turned on while the screen is away; the next pause and resume must see
        // the grant and post exactly one notification.
        notifications(true);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        manager.cancelAll();
        controller.pause().resume();
        assertEquals(1, shadowOf(manager).size());
        manager.cancelAll(); // the user clears it; later returns post no other
        controller.pause().resume();
        // The grant is handled once, so a later resume posts nothing more.
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void guideOpensOnePagePerCallWithTheVendorHint() throws Exception {
        // With vivo as maker, the missing checks come in this order: background pop-up (16),
        // floating window (9), then notification (10).
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "vivo");
        overlay(AppOpsManager.MODE_ERRORED);
        notifications(false);
        // A plain Activity hosts the requests, so every started page comes from PermissionHelper.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // reset is called before the first request so the walk begins at its first step.
        PermissionHelper.getInstance().reset();
        int[] codes = {16, 9, 10};
        ProtectionType[] types = {ProtectionType.BACK_STATE, ProtectionType.FLOATING_WINDOW, ProtectionType.NOTIFICATION};
        // Each guide's title names what to switch on; the floating-window guide names the app
        // itself.
        String[] hints = {"找到【后台弹出界面】并开启", "找到【" + app.getString(R.string.app_name) + "】并开启", "找到【通知】并开启"};
        for (int i = 0; i < codes.length; i++) {
            // Each call opens only the next page and its guide.
            PermissionHelper.getInstance().requestNextPermission(host);
            List<ShadowActivity.IntentForResult> pages = started(host);
            assertPageAndGuide(pages, codes[i], types[i]);
            PermissionActivity hint = Robolectric.buildActivity(PermissionActivity.class, pages.get(1).intent).setup().get();
            assertEquals(hints[i], ((TextView) hint.findViewById(R.id.tv_title)).getText().toString());
            // A tap anywhere on the guide's root closes it.
            hint.findViewById(R.id.root).performClick();
            assertTrue(hint.isFinishing());
        }
        // After the three steps, a further call starts nothing.
        PermissionHelper.getInstance().requestNextPermission(host);
        assertTrue(started(host).isEmpty());
    }
}
