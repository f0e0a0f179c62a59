/*
 * Starts AppActivity under Robolectric before each test and drives the game's Java-side services:
 * ad helpers, Facebook login, and share and invite. Each test checks what reached the game as
 * JavaScript. scripts() reads those scripts back from the log under the bridge's tag, so their
 * order is the order of the calls. idle() drains the main looper so that posted callbacks run
 * before the assertions.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Runs the work posted during startup, such as ad loading, so that every helper is ready
        // when a test begins.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scripts that reached the game, in order. */
    private static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    /** Answers the login screen that sFacebookSign opened. */
    private void answerLogin(int resultCode) {
        // Signing in starts the login screen for a result; "onLogin" is the script the game
        // expects back.
        activity.facebookClient.sFacebookSign(false, "onLogin");
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        // The request code must match so that the result is routed to the login handler.
        assertEquals(LoginManager.REQUEST_CODE, login.requestCode);
        // The name contains quotes to check that they are escaped before it is embedded in a
        // script.
        Intent data = new Intent()
                .putExtra(LoginManager.EXTRA_USER_ID, "42")
                .putExtra(LoginManager.EXTRA_TOKEN, "token42")
                .putExtra(LoginManager.EXTRA_NAME, "Ann \"A\"")
                .putExtra(LoginManager.EXTRA_PICTURE_URL, "http://localhost/ann.png");
        // Delivers the result as if the login screen had finished with this code.
        shadowOf(activity).receiveResult(login.intent, resultCode, data);
    }

    private Intent shared() {
        // Sharing goes through a system chooser; the actual share intent rides inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void startsWithEveryBridgeReady() {
        // The static app field points at the running activity, and the three ad helpers report
        // ready after startup.
        assertEquals(activity, AppActivity.app);
        assertTrue(AdsMobHelper.isReady());
        assertTrue(FacebookAdsHelper.isReady());
        assertTrue(UnityAdsHelper.isReady());
        AppActivity.callJSFunc("start();");
        assertEquals(List.of("start();"), scripts());
    }

    @Test
    public void interstitialsRunTheCallbackWhenClosedAndLoadAgain() {
        AdsMobHelper.showInterstitialAds("adMobDone");
        FacebookAdsHelper.showInterstitialAds("facebookDone");
        idle();
        // Once the looper is idle, each closed interstitial has run its callback as "name();", in
        // the order the ads were shown.
        assertEquals(List.of("adMobDone();", "facebookDone();"), scripts());
        // Both helpers are ready again afterwards, because they reload after closing.
        assertTrue(AdsMobHelper.isReady());
        assertTrue(FacebookAdsHelper.isReady());
    }

    @Test
    public void interstitialsShownBeforeLoadingOnlyLoad() {
        // Restarting the load means the interstitials are not loaded yet, so the show calls
        // produce no callbacks. After idle, both helpers are ready once more.
        AdsMobHelper.initAds();
        FacebookAdsHelper.initAds();
        AdsMobHelper.showInterstitialAds("adMobDone");
        FacebookAdsHelper.showInterstitialAds("facebookDone");
        idle();
        assertTrue(scripts().isEmpty());
        assertTrue(AdsMobHelper.isReady());
        assertTrue(FacebookAdsHelper.isReady());
    }

    @Test
    public void unityVideoRunsDoneWhenCompletedAndCancelOnceWhenNotReady() {
        UnityAdsHelper.showVideoAds("player", "done", "cancel");
        // the first video is still playing, so its placement is not ready
        UnityAdsHelper.showVideoAds("player", "done", "cancel");
        idle();
        // The first video completes and runs "done". The second request finds the placement busy
        // and runs "cancel" exactly once.
        assertEquals(List.of("done();", "cancel();"), scripts());
    }

    @Test
    public void unityIsReadyOnlyOnceTheRewardedPlacementIsRecorded() {
        // Clears the static state that startup set, so initAds starts from not-ready.
        ReflectionHelpers.setStaticField(UnityAdsHelper.class, "adsIsReady", false);
        ReflectionHelpers.setStaticField(UnityAdsHelper.class, "incentivizedPlacementId", null);
        UnityAdsHelper.initAds(activity);
        // only the default "video" zone has reported ready
        shadowOf(Looper.getMainLooper()).runOneTask();
        // After one task only the default zone has reported, so the helper is not ready yet. The
        // remaining tasks record the rewarded placement.
        assertFalse(UnityAdsHelper.isReady());
        idle();
        assertTrue(UnityAdsHelper.isReady());
    }

    @Test
    public void loginHandsTheUserToTheGame() {
        answerLogin(Activity.RESULT_OK);
        activity.facebookClient.getFacebookUserName("onName");
        activity.facebookClient.getFacebookAvatar("onAvatar");
        activity.facebookClient.getFacebookUserID("onId");
        // The name Ann "A" reaches the game as "Ann \"A\"" inside the quoted argument. The extra
        // backslashes are Java escaping.
        assertEquals(List.of("onLogin(\"42\");", "onName(\"Ann \\\"A\\\"\");",
                "onAvatar(\"http://localhost/ann.png\");", "onId(\"42\");"), scripts());
        // The access token and the connected flag both come from the login result.
        assertEquals("token42", FacebookClient.getAccessToken());
        assertTrue(FacebookClient.sHaveAlreadyConnectToFB());
        idle();
    }

    @Test
    public void failedLoginShowsTheDialog() {
        // Any result other than RESULT_OK counts as a failure: an alert dialog appears and no
        // script is sent.
        answerLogin(Activity.RESULT_FIRST_USER);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Login FB", shadowOf(dialog).getTitle());
        assertEquals("FAIL", shadowOf(dialog).getMessage());
        assertTrue(scripts().isEmpty());
    }

    @Test
    public void signedOutTheUserIsUnknown() {
        answerLogin(Activity.RESULT_OK);
        activity.facebookClient.facebookSign(true);
        activity.facebookClient.getFacebookUserID("onId");
        // Entry 0 is the onLogin script. After sign-out, the user id is reported as the literal
        // "unknow".
        assertEquals("onId(\"unknow\");", scripts().get(1));
        // Sign-out also clears the connected flag.
        assertFalse(FacebookClient.sHaveAlreadyConnectToFB());
    }

    @Test
    public void shareAndInviteReachTheShareSheet() {
        FacebookClient.sShareGameInfo("My score", "I made 10");
        Intent share = shared();
        assertEquals("My score", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the message followed, on a new line, by the game's store link.
        assertEquals("I made 10\nhttps://play.google.com/store/apps/details?id=com.example.game",
                share.getStringExtra(Intent.EXTRA_TEXT));
        FacebookClient.gameRequestInstall(activity);
        // An invite shares the app link as its text.
        assertEquals("https://fb.me/YOUR_APP_LINK_ID", shared().getStringExtra(Intent.EXTRA_TEXT));
    }
}
