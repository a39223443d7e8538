/*
 * Exercises the AutoOptimizeDialog activity. It checks the memory figure counting down while
 * cleaning, the finished state with a saved amount, that only its close button closes it, and that
 * home and recent-apps broadcasts close it. The tests step the main looper by hand, so each
 * assertion sees the text after a known span of simulated time. The static closedByUser flag
 * carries state from one launch to the next, so it is reset before each test.
 */
package com.braritor.cleanmaster.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.common.ActivityStackManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AutoOptimizeTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The flag outlives an activity. If an earlier test left it set, the next launch would
        // finish at once, as the last lines of the first test show.
        AutoOptimizeDialog.closedByUser = false;
    }

    private static String text(AutoOptimizeDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void countsMemoryDownWhileCleaningThenShowsTheCleanedStateAndCloses() {
        AutoOptimizeDialog dialog = Robolectric.buildActivity(AutoOptimizeDialog.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The starting figure comes from the same memory usage ratio the message uses, and the
        // cast truncates: a ratio of 0.637 gives 63.
        int percent = (int) (100 * ActivityStackManager.getMemoryUsageRatio(app));
        assertEquals(dialog.getString(R.string.jm_auto_optimize_title_ing), text(dialog, R.id.tv_title));
        assertEquals(dialog.getString(R.string.auto_opt_message, percent), text(dialog, R.id.tv_message));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After one second the figure is expected to drop by 2 but never below 5. So 63 gives 61,
        // 6 gives 5, and 4 stays 4.
        assertEquals(dialog.getString(R.string.auto_opt_message, percent <= 5 ? percent : Math.max(5, percent - 2)), text(dialog, R.id.tv_message));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(dialog.getString(R.string.jm_auto_optimize_title), text(dialog, R.id.tv_title));
        // Every non-digit is stripped to recover the amount, and the message is rebuilt from it,
        // so the check holds whatever text surrounds the number. The amount must lie between 25
        // and 45.
        int saved = Integer.parseInt(text(dialog, R.id.tv_message).replaceAll("\\D", ""));
        assertEquals(dialog.getString(R.string.jm_auto_optimize_msg, saved), text(dialog, R.id.tv_message));
        assertTrue(saved >= 25 && saved <= 45);

        // Back must not close the dialog; only img_close does.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.img_close).performClick();
        assertTrue(dialog.isFinishing());
        // A close by the user makes only the next launch finish at once. The launch after that one
        // stays open.
        assertTrue(Robolectric.buildActivity(AutoOptimizeDialog.class).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(AutoOptimizeDialog.class).setup().get().isFinishing());
    }

    @Test
    public void homeAndRecentKeysCloseIt() {
        AutoOptimizeDialog dialog = Robolectric.buildActivity(AutoOptimizeDialog.class).setup().get();
        // Only some reasons close it: voiceinteraction leaves it open, while homekey and
        // recentapps finish it. idle delivers each broadcast on the main looper.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "voiceinteraction"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isFinishing());
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isFinishing());

        AutoOptimizeDialog other = Robolectric.buildActivity(AutoOptimizeDialog.class).setup().get();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
    }
}
