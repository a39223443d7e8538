package com.braritor.cleanmaster.ui.protection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.common2.CommonUtils;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProtectionTest {
    private Application app;
    private final String manufacturer = Build.MANUFACTURER;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(PermissionHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(FloatWindowManager.class, "instance", null);
        FloatWindowManager.getInstance();
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
    }

    private void overlay(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, Process.myUid(), app.getPackageName(), mode);
    }

    /** Every activity started since the last call: settings pages with their request codes, guides with -1. */
    private static List<ShadowActivity.IntentForResult> started(Activity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<ShadowActivity.IntentForResult> list = new ArrayList<>();
        for (ShadowActivity.IntentForResult next; (next = shadowOf(activity).getNextStartedActivityForResult()) != null; )
            list.add(next);
        return list;
    }

    private static void assertGuide(ShadowActivity.IntentForResult started, ProtectionType type) {
        assertEquals(PermissionActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(type, started.intent.getSerializableExtra("key_permission_type"));
    }

    @Test
    public void countsTheMissingCheckRepairsItPageByPageAndClosesWhenAllHold() {
        overlay(AppOpsManager.MODE_ERRORED);
        ActivityController<ProtectionActivity> controller = Robolectric.buildActivity(ProtectionActivity.class).setup();
        ProtectionActivity activity = controller.get();
        assertEquals("1", ((TextView) activity.findViewById(R.id.tvProtectionNumber)).getText().toString());
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.protectionList)).getAdapter().getItemCount());
        assertTrue(CommonUtils.getBoolean("s_p_i_o"));

        activity.findViewById(R.id.tvInstantRepair).performClick();
        List<ShadowActivity.IntentForResult> pages = started(activity);
        assertEquals(2, pages.size());
        assertEquals(9, pages.get(0).requestCode);
        assertGuide(pages.get(1), ProtectionType.FLOATING_WINDOW);

        overlay(AppOpsManager.MODE_ALLOWED);
        controller.pause();
        shadowOf(activity).receiveResult(pages.get(0).intent, Activity.RESULT_OK, null);
        assertTrue(CommonUtils.getBoolean("KEY_FLOATING_WINDOW"));
        assertTrue(started(activity).isEmpty());
        controller.resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guideOpensOnePagePerCallWithTheVendorHint() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "vivo");
        overlay(AppOpsManager.MODE_ERRORED);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper.getInstance().reset();
        PermissionHelper.getInstance().requestNextPermission(host);
        List<ShadowActivity.IntentForResult> pages = started(host);
        assertEquals(2, pages.size());
        assertEquals(16, pages.get(0).requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pages.get(0).intent.getAction());
        assertGuide(pages.get(1), ProtectionType.BACK_STATE);

        PermissionActivity hint = Robolectric.buildActivity(PermissionActivity.class, pages.get(1).intent).setup().get();
        assertEquals("找到【后台弹出界面】并开启", ((TextView) hint.findViewById(R.id.tv_title)).getText().toString());
        hint.findViewById(R.id.root).performClick();
        assertTrue(hint.isFinishing());

        PermissionHelper.getInstance().requestNextPermission(host);
        pages = started(host);
        assertEquals(9, pages.get(0).requestCode);
        assertGuide(pages.get(1), ProtectionType.FLOATING_WINDOW);
        PermissionHelper.getInstance().requestNextPermission(host);
        assertTrue(started(host).isEmpty());
    }
}
