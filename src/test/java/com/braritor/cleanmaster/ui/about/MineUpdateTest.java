/*
 * Robolectric test of the update check. A MockWebServer serves a small APK, and a config entry
 * seeded through MineTabTest.config names a newer version and that URL. MainActivity is expected
 * to download the file at start, show UpdateDialog, and start the installer from its button. The
 * config is then lowered to an older version, and the Mine tab's update row must answer with a
 * toast.
 */
package com.braritor.cleanmaster.ui.about;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.braritor.cleanmaster.MainActivity;
import com.braritor.cleanmaster.R;
import com.braritor.cleanmaster.update.UpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.Supplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

/**
 * Issue 8, job 5: the update check. A sandbox of its own (instrumentedPackages sets it apart), as
 * in a fresh process: DownloadUpdateTask and FileProvider keep the first Application's folders in
 * static fields.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = "com.braritor.cleanmaster.update")
public class MineUpdateTest {

    /**
     * The download runs off the main thread, so this polls with real sleeps. Each of up to 100
     * rounds first advances the looper by one second, giving about ten seconds of wall time before
     * the AssertionError.
     */
    private static <T> T waitFor(Supplier<T> result) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            MineTabTest.idle();
            T value = result.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void newerApkIsDownloadedAtStartAndTheRowToastsWhenNoneIsNewer() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // A four-byte body, so the saved file's length of 4 shows it was written in full.
            server.enqueue(new MockResponse().setBody(new Buffer().write(new byte[] {'P', 'K', 3, 4})));
            server.start();
            // The versionCode 105023 reappears in the expected file name cleaner105023.apk below.
            MineTabTest.config(null, "{\"versionName\":\"1.5.23\",\"versionCode\":105023,\"apkUrl\":\""
                    + server.url("/cleaner.apk") + "\",\"updateLogs\":[\"修复问题\"]}");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            UpdateDialog dialog = waitFor(() -> (UpdateDialog) ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d instanceof UpdateDialog).findFirst().orElse(null));
            // takeRequest blocks until the server has seen a request, and its path confirms that
            // the URL from the config was used.
            assertEquals("/cleaner.apk", server.takeRequest().getPath());
            File apk = new File(main.getExternalFilesDir("newApkPath"), "cleaner105023.apk");
            assertEquals(4, apk.length());
            assertEquals("1.5.23", ((TextView) dialog.findViewById(R.id.txt_update_content)).getText().toString());
            dialog.findViewById(R.id.btn_update).performClick();
            // The installer is started from the Application context, so the check reads the
            // application's shadow rather than the activity's.
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());

            // Replaces the config with a lower versionCode; tapping row 4, the update row, must
            // then produce the up-to-date toast.
            MineTabTest.config(null, "{\"versionName\":\"1.5.22\",\"versionCode\":105022}");
            MineTabTest.click(MineTabTest.mineRows(main), 4);
            assertEquals("已是最新版本", waitFor(ShadowToast::getTextOfLatestToast));
        }
    }
}
