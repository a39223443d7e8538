/*
 * Covers the floating bubble. It should appear when the app goes to the background, go away on
 * return, and snap to the screen edge after a sideways drag. A tap goes through EmptyActivity,
 * which finishes and starts the screen chosen by the tap's state extra. FloatWindowManager is a
 * singleton, so setUp clears its static instance by reflection and builds a new one for each test.
 * Added windows are read back from Robolectric's window manager shadow. Started activities come
 * from the application shadow, whose queue each getNextStartedActivity call drains one intent at a
 * time.
 */
package com.braritor.cleanmaster.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.floatwindow.floatview.FloatWindowView;
import com.braritor.cleanmaster.ui.function.FunctionResultActivity;
import com.braritor.cleanmaster.ui.home.HomeFeature;
import com.braritor.cleanmaster.ui.protection.ProtectionActivity;
import com.braritor.cleanmaster.ui.redenvelope.RedSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Without this reset, a manager from an earlier test would carry its state over;
        // getInstance then builds a fresh one.
        ReflectionHelpers.setStaticField(FloatWindowManager.class, "instance", null);
        FloatWindowManager.getInstance();
    }

    private FloatWindowView bubble() {
        // Returns the first FloatWindowView among the windows currently added, or null when the
        // bubble is not shown.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews())
            if (view instanceof FloatWindowView) return (FloatWindowView) view;
        return null;
    }

    private Intent route(Intent bubbleTap) {
        // The routing activity is expected to finish as soon as it is set up. The intent it
        // started is what the caller checks.
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class, bubbleTap).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void bubbleShowsWhenTheAppGoesToTheBackgroundAndHidesOnReturn() {
        CommonUtils.putBoolean("KEY_FLOATING_WINDOW", true);
        ActivityController<RedSettingActivity> controller = Robolectric.buildActivity(RedSettingActivity.class).setup();
        // Two seconds of idling let any delayed show run. The null result therefore means the
        // bubble stays hidden while the activity is in front.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(bubble());

        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(bubble());
        // Pausing the only activity stands for the app leaving the foreground, and the moment the
        // bubble appears is recorded.
        assertTrue(CommonUtils.getLong("float_window_show_time") > 0);

        controller.resume();
        assertNull(bubble());
    }

    @Test
    public void bubbleDraggedSidewaysSnapsToTheEdgeAndStopsAnimatingOnceHidden() {
        CommonUtils.putBoolean("KEY_FLOATING_WINDOW", true);
        ActivityController<RedSettingActivity> controller = Robolectric.buildActivity(RedSettingActivity.class).setup();
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        FloatWindowView view = bubble();
        view.draw(new Canvas(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        // Assumes a screen 320 px wide. With a 48 px wide bubble, edge is 272, the x at which the
        // bubble touches the right side.
        int edge = 320 - view.getMeasuredWidth();
        // the finger stays on the bubble while the window follows it sideways to 8 px short of the right edge
        int[][] moves = {{MotionEvent.ACTION_DOWN, 16}, {MotionEvent.ACTION_MOVE, edge + 8}, {MotionEvent.ACTION_UP, edge + 8}};
        for (int[] move : moves) {
            // Raw x follows the moves array while the local position stays at 16,16, so the finger
            // stays still on the bubble as the window is dragged under it. Raw y sits 16 px below
            // the window top throughout, so the drag is purely sideways.
            MotionEvent event = MotionEvent.obtain(0, 0, move[0], move[1], params.y + 16, 0);
            event.setLocation(16, 16);
            view.dispatchTouchEvent(event);
        }
        // After a second for the snap, x must equal edge exactly. A drag must not count as a tap,
        // so no activity may be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(edge, params.x);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Returning hides the bubble. A next scheduled time of zero means no task is left pending
        // on the main looper, so the animation did not keep running for a hidden view.
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void bubbleTapRoutesByItsState() {
        FloatWindowView view = new FloatWindowView(app);
        // State 2 must route to ProtectionActivity and disable the manager. State 3 with a home
        // function type must route to FunctionResultActivity, carrying that type under
        // key_function_result_type.
        view.updateStatus(2);
        view.performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(EmptyActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(ProtectionActivity.class.getName(), route(tap).getComponent().getClassName());
        assertTrue(FloatWindowManager.getInstance().isDisabled());

        // The same tap intent is reused, and its state extra is overwritten with 3.
        tap.putExtra("state", 3).putExtra("homefunctiontype", HomeFeature.JUNK_CLEAN);
        Intent result = route(tap);
        assertEquals(FunctionResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(HomeFeature.JUNK_CLEAN, result.getSerializableExtra("key_function_result_type"));
    }

    @Test
    public void failedAdStillRoutes() {
        EmptyActivity activity = Robolectric.buildActivity(EmptyActivity.class,
                new Intent(app, EmptyActivity.class).putExtra("state", 2)).setup().get();
        // Clears the intents from setup, so only what the ad error starts is checked.
        shadowOf(app).clearNextStartedActivities();
        // An ad failure with code -1 must still route, exactly once: one ProtectionActivity start
        // and nothing after it.
        new ActivityAdCallback(activity, null).onError(-1);
        assertEquals(ProtectionActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
