/*
 * Checks that the install attribution report goes to the address held in the attribution.url
 * system property. It also checks that KEY_ATTRIBUTION_INSTALL is stored only once a reply carries
 * code 200. MockWebServer serves its two queued replies in order: a 500 for the report made when
 * MainActivity starts, then a 200 for a second checkAttribution call. The flag may be written
 * after the request returns, so waitForInstallFlag polls for it instead of reading it once.
 */
package com.braritor.cleanmaster.attribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.braritor.cleanmaster.MainActivity;
import com.braritor.cleanmaster.common.CommonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class AttributionManagerTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Holds the property's value from before the test, which tearDown puts back so later tests see
     * the original address.
     */
    private final String url = System.getProperty("attribution.url");

    @After
    public void tearDown() throws Exception {
        System.setProperty("attribution.url", url);
        server.shutdown();
    }

    private static boolean waitForInstallFlag() throws InterruptedException {
        // Polls up to 50 times at 100 ms, about five seconds, and then returns the flag's final
        // value. A false result therefore means the flag stayed unset for the whole wait, which
        // makes the assertFalse below take about five seconds.
        for (int i = 0; i < 50 && !CommonUtils.getBoolean("KEY_ATTRIBUTION_INSTALL"); i++) {
            Thread.sleep(100);
        }
        return CommonUtils.getBoolean("KEY_ATTRIBUTION_INSTALL");
    }

    @Test
    public void installAttributionStoresItsFlagOnlyOnCode200() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":500,\"msg\":\"busy\"}"));
        server.enqueue(new MockResponse().setBody("{\"code\":200,\"msg\":\"ok\"}"));
        server.start();
        System.setProperty("attribution.url", server.url("/cnpb/lsr").toString());
        // The stored oaid must come back as the oaid query parameter. READ_PHONE_STATE is granted
        // before MainActivity is built.
        CommonUtils.putString("key_attribution_oaid", "oaid-1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        Robolectric.buildActivity(MainActivity.class).setup();
        // takeRequest blocks for up to five seconds and returns null on timeout, so a request that
        // never arrives fails on the next line.
        RecordedRequest first = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/cnpb/lsr", first.getRequestUrl().encodedPath());
        assertEquals("oaid-1", first.getRequestUrl().queryParameter("oaid"));
        assertEquals("0", first.getRequestUrl().queryParameter("event_type"));
        assertFalse(waitForInstallFlag());

        // The second call consumes the queued 200 reply. Afterwards the flag must be set and the
        // stored conversion time must be positive.
        AttributionManager.getInstance().checkAttribution();
        server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(waitForInstallFlag());
        assertTrue(CommonUtils.getLong("key_attribution_conv_time") > 0);
    }
}
