/*
 * Robolectric tests of the red-envelope feature: the settings screen's switch, RedHelperService's
 * handling of a posted notification, the overlay it puts on screen and the record list. Each test
 * builds the activity or service under Robolectric and checks the outcome through CommonUtils
 * preferences, intents recorded by the shadows and the views held by the shadow window manager.
 * setUp first clears the static RedEnvelopeOverlay and FloatWindowManager singletons, so no test
 * sees an overlay or manager left by another. postEnvelope is the shared path that hands a
 * notification straight to the service, as the system would.
 */
package com.braritor.cleanmaster.ui.redenvelope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.common.CommonUtils;
import com.braritor.cleanmaster.floatwindow.FloatWindowManager;
import com.braritor.cleanmaster.ui.redenvelope.overlay.RedEnvelopeOverlay;
import com.braritor.cleanmaster.ui.redenvelope.services.RedHelperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RedEnvelopeTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Statics survive from one test to the next, so the singletons are cleared here by
        // reflection.
        ReflectionHelpers.setStaticField(RedEnvelopeOverlay.class, "instance", null);
        ReflectionHelpers.setStaticField(FloatWindowManager.class, "instance", null);
        // Recreates the window manager now, before the activity or service under test first asks
        // for it.
        FloatWindowManager.getInstance();
    }

    @Test
    public void switchAsksForNotificationAccessThenTurnsTheHelperOn() {
        // Seeds two saved records, with times 1 and 2, so both counters on the screen should read
        // 2.
        CommonUtils.putString("red_envelope_list",
                "[{\"packageName\":\"com.tencent.mm\",\"time\":1,\"senderName\":\"A\"},{\"packageName\":\"com.tencent.mobileqq\",\"time\":2,\"senderName\":\"B\"}]");
        Activity activity = Robolectric.buildActivity(RedEnvelopeActivity.class).setup().get();
        assertEquals("2", ((TextView) activity.findViewById(R.id.open_count)).getText().toString());
        assertEquals(activity.getString(R.string.this_acc_totoal, 2), ((TextView) activity.findViewById(R.id.total_count)).getText().toString());

        // Listener access is not granted yet, so the first click is expected to open the system
        // settings for a result with request code 20 and leave the switch off.
        activity.findViewById(R.id.cb).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(20, settings.requestCode);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.intent.getAction());
        // The default of false means a missing key also counts as off.
        assertTrue(!CommonUtils.getBooleanWithDefault("red_envelope_open", false));

        // Grants listener access the way the system records it: package name and service class
        // joined by a slash in enabled_notification_listeners.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + RedHelperService.class.getName());
        // Delivering the settings result with access now present should turn the helper on and
        // also set the floating-window preference.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertTrue(CommonUtils.getBoolean("red_envelope_open"));
        assertTrue(CommonUtils.getBoolean("KEY_FLOATING_WINDOW"));

        // A second click while on turns it off; the default of true makes a missing key fail this
        // check.
        activity.findViewById(R.id.cb).performClick();
        assertTrue(!CommonUtils.getBooleanWithDefault("red_envelope_open", true));
    }

    @Test
    public void switchStaysOffWhenListenerAccessIsNotGiven() {
        Activity activity = Robolectric.buildActivity(RedEnvelopeActivity.class).setup().get();
        activity.findViewById(R.id.cb).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        // Access was never written to the secure setting, and the result is canceled, so the
        // switch must stay off.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertFalse(CommonUtils.getBooleanWithDefault("red_envelope_open", false));
    }

    /** Posts a WeChat envelope from Alice whose tap opens chat. */
    private void postEnvelope(Intent chat) {
        Notification notification = new Notification();
        notification.contentIntent = PendingIntent.getActivity(app, 0, chat, PendingIntent.FLAG_IMMUTABLE);
        notification.extras.putString(Notification.EXTRA_TITLE, "Alice");
        // The text puts the app's own message_wx_text string after the sender prefix, followed by
        // a greeting.
        notification.extras.putString(Notification.EXTRA_TEXT, "Alice: " + app.getString(R.string.message_wx_text) + "恭喜发财");
        // A fresh service for each post; onNotificationPosted is called directly, with
        // com.tencent.mm as the posting package, notification id 1 and the current time as post
        // time.
        RedHelperService service = Robolectric.buildService(RedHelperService.class).create().get();
        service.onNotificationPosted(new StatusBarNotification("com.tencent.mm", "com.tencent.mm", 1, null,
                Process.myUid(), 0, notification, Process.myUserHandle(), null, System.currentTimeMillis()));
    }

    @Test
    public void weChatEnvelopeShowsTheOverlayAndItsRecordIsListed() throws Exception {
        // Turns the helper on through the preference, skipping the settings flow.
        CommonUtils.putBoolean("red_envelope_open", true);
        Intent chat = new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://chat"));
        postEnvelope(chat);

        // The shadow keeps added views in order, so the overlay just shown is the last one.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View overlay = views.get(views.size() - 1);
        assertEquals(app.getString(R.string.qq_red_envelope_text, ""), ((TextView) overlay.findViewById(R.id.hintText)).getText().toString());
        // Tapping the open button should fire the notification's contentIntent; the started
        // activity carries the chat intent's data URI.
        overlay.findViewById(R.id.btnOpenRedEnvelope).performClick();
        assertEquals(chat.getData(), shadowOf(app).getNextStartedActivity().getData());

        // Moves SystemClock to the present wall-clock time before the list is built, so the record
        // posted a moment ago and the list's notion of now are close together; the row's time is
        // then expected to read 刚刚.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Activity records = Robolectric.buildActivity(RedDetailsActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.rv);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.GONE, records.findViewById(R.id.empty_view).getVisibility());
        // setup() has already laid out the list, so row 0 exists; its sender comes from the
        // notification title.
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Alice", ((TextView) row.findViewById(R.id.viewSender)).getText().toString());
        assertEquals("刚刚", ((TextView) row.findViewById(R.id.viewTime)).getText().toString());
    }

    @Test
    public void aNewEnvelopeReplacesTheOverlayOnScreen() {
        CommonUtils.putBoolean("red_envelope_open", true);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // Views may already be present before the posts, so the count is taken first.
        int before = windows.getViews().size();
        postEnvelope(new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://chat")));
        postEnvelope(new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://chat")));
        // Two posts add only one view: the second overlay replaces the first instead of stacking
        // on it.
        assertEquals(before + 1, windows.getViews().size());
    }
}
