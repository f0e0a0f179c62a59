/*
 * Checks VastUtils' network side effects against a LocalServer. Before each test, a linear
 * creative is parsed whose tracking, click and custom-click URIs point at that server. Each test
 * calls one VastUtils method, waits on the EventQueue log until enough requests have finished, and
 * then compares the paths the server recorded, in order.
 */
package com.elbelor.sdk.ad.vast;

import android.content.Context;
import android.content.Intent;

import com.elbelor.sdk.EventQueue;
import com.elbelor.sdk.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.StringReader;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VastUtilsTest {
    /**
     * JUnit makes a new instance for every test, so each test gets its own server, which
     * stopServer closes afterwards.
     */
    private final LocalServer server = new LocalServer();
    private final Context context = RuntimeEnvironment.getApplication();
    private LinearAd ad;

    public VastUtilsTest() throws Exception {
    }

    @Before
    public void parseAd() throws Exception {
        // a queue left sending by another test class's unfinished request starts anew
        ReflectionHelpers.setStaticField(EventQueue.class, "instance", null);
        // The start URIs come in this order: /s1, a refused port, then /s2. The complete URI sits
        // between them, so the tests can show that the events are filtered by type and that a
        // failure does not stop the requests after it.
        ad = new Vast(new StringReader("<VAST><Ad><InLine><Creatives><Creative><Linear><TrackingEvents>"
                + "<Tracking event=\"start\">" + server.url("/s1") + "</Tracking>"
                + "<Tracking event=\"complete\">" + server.url("/c") + "</Tracking>"
                + "<Tracking event=\"start\">http://127.0.0.1:1/refused</Tracking>"
                + "<Tracking event=\"start\">" + server.url("/s2") + "</Tracking>"
                + "</TrackingEvents><VideoClicks><ClickThrough>" + server.url("/page") + "</ClickThrough>"
                + "<ClickTracking>" + server.url("/ct1") + "</ClickTracking><ClickTracking>" + server.url("/ct2") + "</ClickTracking>"
                + "<CustomClick>" + server.url("/cc") + "</CustomClick>"
                + "</VideoClicks></Linear></Creative></Creatives></InLine></Ad></VAST>")).adList.get(0).linearAd;
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Waits until the queue has finished n requests. */
    private void awaitSent(int n) throws Exception {
        // Failed requests are counted as well as sent ones, so awaitSent(3) returns only after
        // /s1, the refused address and /s2 have all been tried.
        LocalServer.await(() -> ShadowLog.getLogsForTag("EventQueue").stream()
                .filter(item -> item.msg.startsWith("sent") || item.msg.startsWith("failed")).count() >= n);
    }

    @Test
    public void trackingEventRequestsEachOfItsUrisInOrderPastAFailure() throws Exception {
        VastUtils.sendTrackingEvent(context, ad, Tracking.Event.Start);
        awaitSent(3);
        // The refused start is absent from the server's list and /s2 still follows it, while the
        // complete URI is never requested.
        assertEquals(List.of("GET /s1 ", "GET /s2 "), server.requests);
    }

    @Test
    public void clickThroughOpensTheFirstAndRequestsTheClickTrackings() throws Exception {
        // Expected to open the first click-through in a browser intent and to request the click
        // trackings in the background.
        VastUtils.openClickThrough(context, ad);
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.url("/page"), browser.getDataString());
        awaitSent(2);
        // The click-through page itself never reaches the server, because it goes to the browser
        // intent. Only the two click trackings are requested, in document order.
        assertEquals(List.of("GET /ct1 ", "GET /ct2 "), server.requests);
    }

    @Test
    public void customClickRequestsTheCustomClickUris() throws Exception {
        // Only the CustomClick URI is requested for the "menu" click.
        VastUtils.sendCustomClick(context, ad, "menu");
        awaitSent(1);
        assertEquals(List.of("GET /cc "), server.requests);
    }

    @Test
    public void nullCreativeDoesNothing() throws Exception {
        // With a null creative, neither call starts an activity or writes anything to the
        // EventQueue log.
        VastUtils.sendTrackingEvent(context, null, Tracking.Event.Start);
        VastUtils.openClickThrough(context, null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ShadowLog.getLogsForTag("EventQueue").isEmpty());
    }
}
