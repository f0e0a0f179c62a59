/*
 * Robolectric tests drive VPVastActivity from a host activity with the sample-vast.xml resource.
 * Started activities are read from shadow intents rather than launched, so each next activity is
 * built by hand from the intent that was recorded. The sample's video comes first in
 * VPVideoActivity, then a companion page, then a 320 by 50 image; the tests step through that
 * order by back presses, player callbacks and the page's mraid calls. Tracking is checked through
 * the messages EventQueue logs when it queues an event, not through network requests.
 */
package com.elbelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.VideoView;

import com.elbelor.sdk.ad.AdDisplayOptions;
import com.elbelor.sdk.ad.vast.Vast;
import com.elbelor.sdk.ui.view.MraidView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.InputStreamReader;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VPVastActivityTest {
    /**
     * setup runs the host through create, start and resume so its shadow records the activities it
     * starts.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    private VPVastActivity vastActivity;

    /** Shows the sample VAST, whose first creative is a video. */
    private VPVideoActivity showSample() throws Exception {
        Vast vast = new Vast(new InputStreamReader(getClass().getResourceAsStream("sample-vast.xml"), UTF_8));
        VPVastActivity.invoke(host, "home", vast);
        // Building from the recorded intent runs VPVastActivity's lifecycle, which starts the
        // video activity.
        vastActivity = Robolectric.buildActivity(VPVastActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The video activity must be built from that very intent, since its onCreate finds the ad
        // by the index the intent carries.
        return Robolectric.buildActivity(VPVideoActivity.class, nextStarted(VPVideoActivity.class.getName())).setup().get();
    }

    private Intent nextStarted(String className) {
        Intent intent = shadowOf(vastActivity).getNextStartedActivity();
        // Fails at once if some other activity was started next.
        assertEquals(className, intent.getComponent().getClassName());
        return intent;
    }

    static ShadowVideoView video(VPVideoActivity activity) {
        return shadowOf((VideoView) VastExample.onScreen(activity));
    }

    private MraidView mraidView() {
        return (MraidView) VastExample.onScreen(vastActivity);
    }

    private String html() {
        return shadowOf(mraidView()).getLastLoadDataWithBaseURL().data;
    }

    private static boolean logged(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventQueue")) {
            // Matches the exact message EventQueue's addEvent logs, so this checks that an event
            // was queued, whatever its request later does.
            if (item.msg.equals("addEvent " + message)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsEveryCreativeInSequenceUntilTheLastCloses() throws Exception {
        VPVideoActivity video = showSample();
        // Back in the video finishes it, and the companion page then takes its place.
        video.onBackPressed();
        assertTrue(video.isFinishing());
        assertTrue(html().contains("<p>Companion</p>"));
        // 300dp at Robolectric's default mdpi density
        assertEquals(300, mraidView().getLayoutParams().width);

        // Back on the companion page moves on to the banner and leaves the activity open, as the
        // assertion below checks.
        vastActivity.onBackPressed();
        assertTrue(html().contains("<img src=\"http://localhost/banner.png\" width=\"320\" height=\"50\">"));
        assertFalse(vastActivity.isFinishing());

        ((MraidView.Bridge) shadowOf(mraidView()).getJavascriptInterface("mraid")).close();
        // Bridge calls are posted to the view, so the looper must run before their effect shows.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(vastActivity.isFinishing());
    }

    @Test
    public void tapOpensClickThroughBlockIsSavedAndCreativeViewIsQueued() throws Exception {
        showSample().onBackPressed();
        // Showing the companion queues its CreativeView event.
        assertTrue(logged("eventTracking(CreativeView, http://localhost/view/c2)"));

        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at (5, 5) goes through MraidView.onTouchEvent to the listener, which is
        // expected to open the companion's click-through in a browser intent.
        mraidView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        Intent browser = shadowOf(vastActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://localhost/click/c2", browser.getDataString());

        ((MraidView.Bridge) shadowOf(mraidView()).getJavascriptInterface("mraid")).block("advertiser", "p1", true, "2027-01-01");
        // Runs the posted onBlockChanged so the setting is written.
        shadowOf(Looper.getMainLooper()).idle();
        // The key follows PreferenceHelper's "block.TARGET.PROFILE" form; a default of false makes
        // the check fail if nothing was saved.
        assertTrue(host.getSharedPreferences("elbelor_sdk", Context.MODE_PRIVATE).getBoolean("block.advertiser.p1", false));
    }

    @Test
    public void aNewAdWhileOneIsShownShowsItsFirstCreative() throws Exception {
        showSample().onBackPressed();
        VPVastActivity.invoke(host, "home", new Vast(new InputStreamReader(getClass().getResourceAsStream("sample-vast.xml"), UTF_8)));
        // The activity already exists, so the new intent is handed to onNewIntent directly; the
        // video activity started next shows that the new ad begins at its first creative.
        vastActivity.onNewIntent(shadowOf(host).getNextStartedActivity());
        nextStarted(VPVideoActivity.class.getName());
    }

    @Test
    public void completedVideoIsTrackedAndTheNextCreativeComes() throws Exception {
        ShadowVideoView video = video(showSample());
        // Robolectric plays no media, so the player's callbacks are fired by hand; the activity's
        // listeners ignore the MediaPlayer argument, so null is passed.
        video.getOnPreparedListener().onPrepared(null);
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(logged("eventTracking(Start, http://localhost/start)"));
        assertTrue(logged("eventTracking(Complete, http://localhost/complete)"));
        assertTrue(html().contains("<p>Companion</p>"));
    }

    @Test
    public void playbackErrorAbortsTheVideoAndTheNextCreativeComes() throws Exception {
        VPVideoActivity activity = showSample();
        // The handler returns true and finishes the activity, and the companion page follows.
        video(activity).getOnErrorListener().onError(null, 1, 0);
        assertTrue(activity.isFinishing());
        assertTrue(html().contains("<p>Companion</p>"));
    }

    @Test
    public void displayOptionsForceOnlyTheDimensionsSet() {
        // Only the width is set, so only the width counts as forced.
        AdDisplayOptions options = new AdDisplayOptions.Builder().width(320).build();
        assertTrue(options.isWidthForced());
        assertEquals(320, options.getWidth());
        assertFalse(options.isHeightForced());
    }
}
