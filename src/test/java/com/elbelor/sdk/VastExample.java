package com.elbelor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.elbelor.sdk.ad.vast.Vast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's example, under Robolectric; run it by its name: mvn -q test -Dtest=VastExample
 * It parses sample-vast.xml beside it, shows it with VPVastActivity, and closes each creative as a
 * viewer would, with back, printing each one as it comes on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VastExample {

    /** The ad view on an SDK activity's screen: an MraidView or a VideoView. */
    static View onScreen(Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        while (view instanceof ViewGroup && !(view instanceof WebView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return view;
    }

    @Test
    public void run() throws Exception {
        Vast vast = new Vast(new InputStreamReader(getClass().getResourceAsStream("sample-vast.xml"), UTF_8));
        System.out.println("sample-vast.xml: VAST " + vast.version + " with " + vast.adList.size() + " ads");

        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        VPVastActivity.invoke(app, "example", vast);
        VPVastActivity vastActivity = Robolectric.buildActivity(VPVastActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        while (!vastActivity.isFinishing()) {
            Intent videoIntent = shadowOf(vastActivity).getNextStartedActivity();
            if (videoIntent != null) {
                VPVideoActivity video = Robolectric.buildActivity(VPVideoActivity.class, videoIntent).setup().get();
                System.out.println("video: " + shadowOf((VideoView) onScreen(video)).getVideoURIString());
                video.onBackPressed();
            } else {
                System.out.println("page: " + shadowOf((WebView) onScreen(vastActivity)).getLastLoadDataWithBaseURL().data);
                vastActivity.onBackPressed();
            }
        }
        System.out.println("finished");
    }
}
