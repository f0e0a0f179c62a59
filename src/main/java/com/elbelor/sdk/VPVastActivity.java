/*
 * Plays a queue of VAST creatives one after another in a full-screen, title-less activity. invoke
 * stores the Vast object with ActivityMetadataManager and puts only its integer index in the
 * intent. generateAdList reads the object back and flattens the creatives of every VideoAd into
 * adList. The head of adList is the creative being shown: a linear creative is handed to
 * VPVideoActivity, and any other is rendered as HTML in a centred MraidView. Every close path goes
 * through executeClose, which drops the head and then shows the next creative or finishes.
 */
package com.elbelor.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.elbelor.sdk.ad.Impression;
import com.elbelor.sdk.ad.vast.ComplexAd;
import com.elbelor.sdk.ad.vast.Creative;
import com.elbelor.sdk.ad.vast.LinearAd;
import com.elbelor.sdk.ad.vast.Tracking;
import com.elbelor.sdk.ad.vast.Vast;
import com.elbelor.sdk.ad.vast.VastUtils;
import com.elbelor.sdk.ad.vast.VideoAd;
import com.elbelor.sdk.system.PreferenceHelper;
import com.elbelor.sdk.ui.view.MraidView;
import com.elbelor.sdk.util.ActivityMetadataManager;
import com.elbelor.sdk.util.DipUtils;
import com.elbelor.sdk.util.SdkUtils;
import com.elbelor.sdk.util.VPLog;

import java.util.ArrayList;

public final class VPVastActivity extends Activity {

	private static final String TAG = "VPVastActivity";
	private static final String PARAM_METADATA_INDEX = "metadataIndex";

	private MraidView mraidView;

	private ArrayList<Creative> adList = new ArrayList<Creative>();
	private Vast vastObject;

	private VideoAdListener videoAdListener;
	private MraidView.MraidViewListener mraidViewListener;

	private RelativeLayout contentLayout;

	/**
	 * Writes the placement into the caller's Vast object before storing it. SINGLE_TOP with
	 * CLEAR_TOP delivers the intent to an instance already on top through onNewIntent, so no
	 * second copy is created.
	 */
	public static void invoke(final Context context, String placement, final Vast vast) {
		Intent intent = new Intent(context, VPVastActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		vast.placement = placement;
		// The intent carries only this index, and generateAdList uses it to look the Vast object
		// up again.
		final int metadataIndex = ActivityMetadataManager.putMetadata(VPVastActivity.class, vast);

		intent.putExtra(PARAM_METADATA_INDEX, metadataIndex);

		context.startActivity(intent);
	}

	@Override
	public void finish() {
		super.finish();
		// Replaces the default exit transition with no enter animation and a fade-out.
		overridePendingTransition(0, android.R.anim.fade_out);
	}

	/**
	 * Detaches the view from its parent before destroying it, then nulls the field so later
	 * lifecycle callbacks skip it.
	 */
	private void clearWebView() {
		if (mraidView != null) {
			ViewGroup exWebviewContainer = (ViewGroup) mraidView.getParent();
			if (exWebviewContainer != null) {
				exWebviewContainer.removeView(mraidView);
			}
			mraidView.destroy();
			mraidView = null;
		}
	}

	@Override
	protected void onDestroy() {
		VPLog.v(TAG, "onDestroy");
		clearWebView();
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Memory is released through the view only below KitKat; on newer versions nothing extra
		// is done here.
		if (mraidView != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			mraidView.freeMemory();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		if (mraidView != null) {
			// Below Honeycomb the same onResume is reached by name through the SdkUtils reflection
			// helper.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mraidView.onResume();
			} else {
				SdkUtils.invokeMethod(MraidView.class, mraidView, "onResume");
			}
			// Mirrors pauseTimers in onPause so timers stopped on pause run again.
			mraidView.resumeTimers();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onPause() {
		super.onPause();
		if (mraidView != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mraidView.onPause();
			} else {
				SdkUtils.invokeMethod(MraidView.class, mraidView, "onPause");
			}
			mraidView.pauseTimers();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the queue with the new intent's creatives and shows the first of them.
		generateAdList(intent);
		createAdView(getAd(0));
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the queue before the layout exists. requestWindowFeature must precede
		// setContentView, or Android throws.
		generateAdList(getIntent());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		VPLog.v(TAG, "onCreate");

		contentLayout = new RelativeLayout(this);
		// A semi-transparent black backdrop fills the screen behind a complex creative.
		contentLayout.setBackgroundColor(Color.parseColor("#99000000"));
		setContentView(contentLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// If the queue is empty, getAd returns null and createAdView does nothing, leaving only
		// the backdrop.
		createAdView(getAd(0));
	}

	/**
	 * Clears first, so a new intent replaces the queue rather than extending it. A missing index
	 * (-1) or a missing Vast object leaves the queue empty. Order follows the ads and then each
	 * ad's orderedAds: two ads with creatives [A1, A2] and [B1] give [A1, A2, B1].
	 */
	private void generateAdList(Intent intent) {
		adList.clear();
		int metadataIndex = intent.getExtras().getInt(PARAM_METADATA_INDEX, -1);
		if (metadataIndex >= 0) {

			vastObject = (Vast) ActivityMetadataManager.getMetadata(getClass(), metadataIndex);
			if (vastObject != null){
				for(VideoAd videoAd : vastObject.adList){
					for(Creative creative : videoAd.orderedAds){
						adList.add(creative);
					}
				}
			}
		}
	}

	private Creative getAd(int position) {
		VPLog.v(TAG, "getAd(" + position + ")");
		// Returns null for any position past the end, for example position 0 on an empty list.
		if (adList.size() <= position) {
			return null;
		}
		return adList.get(position);
	}

	private String getPlacement() {
		return vastObject != null ? vastObject.placement : null;
	}

	/**
	 * Does nothing on an empty list, so a repeated close cannot throw.
	 */
	private void shiftAd(){
		if( !adList.isEmpty() ){
			adList.remove(0);
		}
	}

	private ElbeLorCore getCore(){
		return ElbeLor.getInstance().getCore();
	}

	/**
	 * Removes any previous MraidView and all children before building the new one, so only one
	 * complex creative is on screen at a time.
	 */
	private View createComplexView(final ComplexAd complexAd) {
		contentLayout.setVisibility(View.VISIBLE);
		clearWebView();
		contentLayout.removeAllViews();

		VPLog.v(TAG, "createInterstitialView clean ");

		RelativeLayout webviewContainer = new RelativeLayout(this);
		contentLayout.addView(webviewContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		mraidViewListener = new MraidView.MraidViewListener() {
			@Override
			public void onShowStatus() {
				VPLog.v(TAG, "onShowStatus ");
				contentLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideClickEvent(MotionEvent event) {
				// Consumes every click and opens the creative's click-through instead of letting
				// the view handle it.
				VastUtils.openClickThrough(VPVastActivity.this, complexAd);
				return true;
			}

			@Override
			public void onShowVideoView(VideoView mVideoView) {
			}

			@Override
			public void onHideVideoView() {
			}

			@Override
			public void onCloseStatus() {
				VPLog.v(TAG, "onCloseStatus ");
				// Closing the HTML creative advances the queue, the same as the back button.
				executeClose();
			}

			@Override
			public void onBlockChanged(Target target, String profileId, boolean blocked, String untilDate) {
				VPLog.v(TAG, "onBlockChanged ");
				// Saves the block state under the target's string form and the profile id.
				PreferenceHelper.saveBlockSetting(target.toString(), profileId, blocked, untilDate);
			}
		};

		String htmlTag = Impression.generateHtml(complexAd);

		mraidView = new MraidView(getCore(), this, getPlacement(), 0, mraidViewListener);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Converts the creative's dip size to pixels for this screen, so a 320-dip width scales
		// with density.
		layoutParams.width = DipUtils.convertDipToPixel(complexAd.width);
		layoutParams.height = DipUtils.convertDipToPixel(complexAd.height);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		webviewContainer.addView(mraidView, layoutParams);

		mraidView.loadAdHtml(htmlTag);

		// The CreativeView tracking event is sent once the HTML load has been started.
		VastUtils.sendTrackingEvent(this, complexAd, Tracking.Event.CreativeView);
		return contentLayout;
	}

	private void createLinearView(final LinearAd linearAd) {
		videoAdListener = new VideoAdListener() {
			@Override
			public void onCanceled(String placementId, Activity self, int leavePosition) {
				VPLog.v(TAG, "onCanceled ");
				executeClose();
			}

			@Override
			public void onCompletedWatching(String placement, String adId) {
				VPLog.v(TAG, "onCompletedWatching ");
				executeClose();
			}

			@Override
			public void onAborted(String placement, int currentPosition, int duration) {
				VPLog.v(TAG, "onAborted ");
				executeClose();
			}
		};
		// Cancel, completion and abort all lead to executeClose, so any way the video ends moves
		// on to the next creative.
		VPVideoActivity.invoke(this, linearAd, false, false, false, videoAdListener);
	}

	/**
	 * Null is ignored. Any creative that is not a LinearAd is cast to ComplexAd.
	 */
	private void createAdView(Creative creative) {
		if (creative != null) {
			if (creative instanceof LinearAd) {
				createLinearView((LinearAd)creative);
			} else {
				createComplexView((ComplexAd)creative);
			}
		}
	}

	/**
	 * With adList [A, B], the first call removes A and shows B; the next call removes B, finds the
	 * list empty and finishes.
	 */
	public void executeClose() {
		shiftAd();
		if( !adList.isEmpty() ){
			VPLog.v(TAG, "executeClose show next");
			Creative nextCreative = getAd(0);
			createAdView(nextCreative);
		}
		else{
			VPLog.v(TAG, "executeClose");
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reports this activity's start and stop to the SDK singleton.
		ElbeLor.getInstance().onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ElbeLor.getInstance().onStop(this);
	}

	@Override
	public void onBackPressed() {
		// Skips the default back behaviour, so back advances the queue and only finishes after the
		// last creative.
		executeClose();
	}
}
