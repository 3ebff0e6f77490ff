package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

import adflag.AdFlagServer;
import harness.Phone;

/** AdsRefreshTask run with the AdsService stand-in against the ad-flag server stand-in. */
public class AdsRefreshTaskTest {

    private AdFlagServer server;

    @BeforeClass
    public static void connector() {
        // A Headless emulator is built once before any test, since AdsService.sendRequest opens
        // its connections through the MIDP Connector.
        new Headless();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
        // clickCount is static, so a value set in one test would carry into the next.
        AdsService.clickCount = 0;
    }

    private AdsService refresh(String status, boolean tracking) throws Exception {
        if (server != null) {
            server.stop();
        }
        // The server answers every path with the given status as the body.
        server = new AdFlagServer(0, "No", status);
        String base = "http://127.0.0.1:" + server.port();
        AdsService service = new AdsService(base + "/status", base + "/clicks", "12345", tracking);
        // Ads start in the state opposite to the expected one, so each assertion shows that the
        // task changed it.
        service.setAdsEnabled(!"on".equalsIgnoreCase(status));
        new AdsRefreshTask(service, base + "/ping").run();
        return service;
    }

    @Test
    public void onInAnyCaseEnablesAdsAndAnythingElseDisables() throws Exception {
        assertTrue(refresh("On", false).adsEnabled);
        assertTrue(refresh("ON", false).adsEnabled);
        assertFalse(refresh("off", false).adsEnabled);
        // The requests belong only to the last refresh's server, and with tracking off only the
        // status is fetched.
        assertEquals(Arrays.asList("GET /status"), server.requests);
    }

    @Test
    public void noReplyDisablesAds() throws Exception {
        // With nothing listening at that port, the status request fails. The ping and click URLs
        // are null but are never reached.
        AdsService service = new AdsService("http://127.0.0.1:" + Phone.closedPort() + "/status", null, "1", true);
        service.setAdsEnabled(true);
        new AdsRefreshTask(service, null).run();
        assertFalse(service.adsEnabled);
        assertNull(service.statusResponse);
    }

    @Test
    public void pingAndClickReportGoOutOnlyWithTrackingOnEveryTwelfthClick() throws Exception {
        refresh("on", true);
        // With tracking on and a click count of 0, the ping and the click report follow the status
        // request, in that order.
        assertEquals(Arrays.asList("GET /status", "GET /ping", "GET /clicks"), server.requests);
        refresh("on", false);
        assertEquals(Arrays.asList("GET /status"), server.requests);
        AdsService.clickCount = 5;
        // A count of 5 is not a multiple of 12, so neither extra request goes out.
        refresh("on", true);
        assertEquals(Arrays.asList("GET /status"), server.requests);
        AdsService.clickCount = 24;
        refresh("on", true);
        // A count of 24 is a multiple of 12, so all three requests are sent again.
        assertEquals(3, server.requests.size());
    }
}
