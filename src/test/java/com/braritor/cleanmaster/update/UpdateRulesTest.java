/*
 * Tests that drive DownloadUpdateTask directly against a MockWebServer. offer writes a version
 * offer as JSON into the static AdConfigManager.configById map under id 400002, with the APK URL
 * pointing at the mock server. triedDownload runs one check synchronously and tells from the
 * server's request count whether a download was attempted. The @After removes the entry, because
 * the map is static and would otherwise carry the offer into later tests.
 */
package com.braritor.cleanmaster.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.cache.AdConfigManager;
import app.config.model.ConfigItem;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * The update's download tries: three per offered version, then none until another version is offered;
 * an error answer saves no APK.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateRulesTest {

    @After
    public void dropConfig() {
        AdConfigManager.configById.remove("400002");
    }

    private static void offer(int versionCode, MockWebServer server) {
        ConfigItem item = new ConfigItem();
        // The label holds the offer JSON; the URL path is the version code plus .apk, for example
        // 105023 gives /105023.apk on the mock server.
        item.label = "{\"versionName\":\"next\",\"versionCode\":" + versionCode + ",\"apkUrl\":\"" + server.url("/" + versionCode + ".apk") + "\"}";
        AdConfigManager.configById.put("400002", item);
    }

    /** Runs one silent check, as the main screen does, and tells whether it reached the server. */
    private static boolean triedDownload(MockWebServer server) {
        int before = server.getRequestCount();
        // doInBackground runs on the test thread and is expected to return null whatever the
        // outcome.
        assertNull(new DownloadUpdateTask(null, false).doInBackground());
        // A request counts as a try even when it fails, so the count shows an attempt where the
        // result would not.
        return server.getRequestCount() > before;
    }

    @Test
    public void anErrorAnswerIsNotSavedAsTheApk() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Only one response is queued; it is a 404 with a text body.
            server.enqueue(new MockResponse().setResponseCode(404).setBody("not found"));
            server.start();
            offer(105023, server);
            assertTrue(triedDownload(server));
            // The test expects the file name cleaner followed by the version code and .apk, here
            // cleaner105023.apk, to be absent after the error.
            File apkDir = ReflectionHelpers.getStaticField(DownloadUpdateTask.class, "apkDir");
            assertFalse(new File(apkDir, "cleaner105023.apk").exists());
        }
    }

    @Test
    public void eachOfferedVersionGetsThreeFailedDownloadTries() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // Every request is cut off right after it arrives, so each try fails without a
                    // response.
                    return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST);
                }
            });
            server.start();
            // Offering 105024 after 105023 is used up checks that a new version code gives three
            // fresh tries: the first three checks reach the server, the fourth does not.
            for (int versionCode : new int[] {105023, 105024}) {
                offer(versionCode, server);
                for (int i = 0; i < 3; i++) {
                    assertTrue(triedDownload(server));
                }
                assertFalse(triedDownload(server));
            }
        }
    }
}
