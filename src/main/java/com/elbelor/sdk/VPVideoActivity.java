/*
 * invoke parks the ad and listener in ActivityMetadataManager, and onCreate takes them back by the
 * index in the intent, builds a black full-screen VideoView and wires its listeners before setting
 * the URI. Preparation starts playback, sends Start and begins polling for quartiles. Completion,
 * playback error and the back key each stop the polling, report to the VideoAdListener and finish.
 * onDestroy stops playback, and onStart and onStop report to ElbeLor so the core keeps the
 * application's Context.
 */
package com.elbelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.elbelor.sdk.ad.vast.LinearAd;
import com.elbelor.sdk.ad.vast.Tracking;
import com.elbelor.sdk.ad.vast.VastUtils;
import com.elbelor.sdk.util.ActivityMetadataManager;
import com.elbelor.sdk.util.VPLog;

/**
 * Plays a linear creative's first media file full screen, reports its tracking events and tells
 * the VideoAdListener how it ended. No placement reaches this activity, so the listener is handed
 * null for it.
 */
public final class VPVideoActivity extends Activity {

	private static final String TAG = "VPVideoActivity";
	private static final String PARAM_METADATA_INDEX = "metadataIndex";
	private static final long PROGRESS_INTERVAL_MS = 250;
	private static final Tracking.Event[] QUARTILES = {
			Tracking.Event.FirstQuartile, Tracking.Event.Midpoint, Tracking.Event.ThirdQuartile };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private LinearAd linearAd;
	private VideoAdListener videoAdListener;
	private VideoView videoView;
	/**
	 * How many of QUARTILES have been sent, from 0 to 3; it indexes the next one and is never
	 * reset, so each quartile goes out at most once.
	 */
	private int quartilesSent;

	/**
	 * The three flags add no behaviour: the only caller passes false for each. The ad and the
	 * listener stay in ActivityMetadataManager and only their index travels in the intent.
	 */
	public static void invoke(Context context, LinearAd linearAd, boolean flag1, boolean flag2, boolean flag3, VideoAdListener listener) {
		Intent intent = new Intent(context, VPVideoActivity.class);
		int metadataIndex = ActivityMetadataManager.putMetadata(VPVideoActivity.class, new Object[] { linearAd, listener });
		intent.putExtra(PARAM_METADATA_INDEX, metadataIndex);
		context.startActivity(intent);
	}

	/**
	 * Sends each quartile that the position has passed, then looks again a moment later.
	 */
	private final Runnable progressCheck = new Runnable() {
		@Override
		public void run() {
			// VideoView reports -1 until the player knows the length, so nothing is compared
			// against an unknown duration.
			int duration = videoView.getDuration();
			if (duration > 0) {
				int position = videoView.getCurrentPosition();
				// The loop catches up on thresholds skipped between polls. For a duration of 10000
				// ms the thresholds are 2500, 5000 and 7500; a position of 5200 with none sent yet
				// sends FirstQuartile and Midpoint in one pass.
				while (quartilesSent < QUARTILES.length && position >= duration / 4 * (quartilesSent + 1)) {
					VastUtils.sendTrackingEvent(VPVideoActivity.this, linearAd, QUARTILES[quartilesSent++]);
				}
			}
			// The check keeps reposting even after all three quartiles are sent; only
			// removeCallbacks on completion, error, back or destroy stops it.
			handler.postDelayed(this, PROGRESS_INTERVAL_MS);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Object[] metadata = (Object[]) ActivityMetadataManager.getMetadata(getClass(),
				getIntent().getIntExtra(PARAM_METADATA_INDEX, -1));
		// The order matches the array that invoke stored: ad first, then listener.
		linearAd = (LinearAd) metadata[0];
		videoAdListener = (VideoAdListener) metadata[1];
		VPLog.v(TAG, "onCreate " + linearAd.getFirstMediaFileSource());

		FrameLayout layout = new FrameLayout(this);
		layout.setBackgroundColor(Color.BLACK);
		videoView = new VideoView(this);
		layout.addView(videoView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		setContentView(layout);

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				videoView.start();
				VastUtils.sendTrackingEvent(VPVideoActivity.this, linearAd, Tracking.Event.Start);
				// Polling begins only once the player is prepared and playing.
				handler.post(progressCheck);
			}
		});
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Stops polling first so no quartile is checked after the video has ended.
				handler.removeCallbacks(progressCheck);
				VastUtils.sendTrackingEvent(VPVideoActivity.this, linearAd, Tracking.Event.Complete);
				videoAdListener.onCompletedWatching(null, linearAd.adId);
				finish();
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				handler.removeCallbacks(progressCheck);
				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// the completion listener as well.
				videoAdListener.onAborted(null, videoView.getCurrentPosition(), videoView.getDuration());
				finish();
				return true;
			}
		});
		videoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only the lift of a finger opens the click-through, so one tap opens it once;
				// returning true for every action keeps the view receiving the whole gesture,
				// including the ACTION_UP.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					VastUtils.openClickThrough(VPVideoActivity.this, linearAd);
				}
				return true;
			}
		});
		// Setting the URI starts preparation, so the listeners above must already be in place;
		// trimming drops whitespace around the URL before it is parsed.
		videoView.setVideoURI(Uri.parse(linearAd.getFirstMediaFileSource().trim()));
	}

	@Override
	public void onBackPressed() {
		handler.removeCallbacks(progressCheck);
		// super is not called; finish() closes the activity after the listener hears the position
		// left at.
		videoAdListener.onCanceled(null, this, videoView.getCurrentPosition());
		finish();
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(progressCheck);
		// Releases the player so it does not outlive the activity.
		videoView.stopPlayback();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each start hands the application's Context to the shared core.
		ElbeLor.getInstance().onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ElbeLor.getInstance().onStop(this);
	}
}
