package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MediationMetaData;
import com.unity3d.ads.metadata.PlayerMetaData;
import com.unity3d.ads.misc.Utilities;

/**
 * Static wrapper around Unity Ads. initAds must run first and be given an Activity, because later
 * calls cast the stored context to Activity.
 */
public class UnityAdsHelper {

	static private Context context;
	private static int ordinal=1;
	static private String gameId = "YOUR_UNITY_GAME_ID";
	static private boolean debugMode = false;
	static private boolean adsIsReady = false;
	
	static private String viewDone = "";
	static private String viewCancel = "";
	static private String incentivizedPlacementId;
	/*
		Placement shown by showVideoAds: the last ready placement that is not
		one of the default video zones.
	*/

	//////////////////////////////////////////////////////////////////
	static public void initAds (Context ct){

		UnityAdsListener listener = new UnityAdsListener();

		context = ct;

		UnityAds.setListener(listener);
		UnityAds.setDebugMode(debugMode);

		MediationMetaData mediationMetaData = new MediationMetaData(context);
		mediationMetaData.setName ("mediationPartner");
		mediationMetaData.setVersion ("v12345");
		mediationMetaData.commit();

		UnityAds.initialize((Activity)context, gameId, listener, debugMode);
	}


	/// Unity Ads
	//////////////////////////////////////////////////////////////////
	static public void showVideoAds (String userId, String _viewDone, String _viewCancel) {

		PlayerMetaData playerMetaData = new PlayerMetaData(context);
		playerMetaData.setServerId (userId);
		playerMetaData.commit();

		MediationMetaData mediationMetaDataOrdinal = new MediationMetaData(context);
		// The ordinal starts at 1 and grows by one with each show request.
		mediationMetaDataOrdinal.setOrdinal(ordinal++);
		mediationMetaDataOrdinal.commit();

		// These are names of JS functions, called later with "();" appended when the ad finishes.
		viewDone = _viewDone;
		viewCancel = _viewCancel;
		
		UnityAds.show((Activity)context, incentivizedPlacementId);
	}

	/*
		Does nothing.

		Call UnityAdsHelper.isReady() to see if there is an ad
		before you try to display one.
	*/
	static public void destroy() {
	}
	//////////////////////////////////////////////////////////////////
	static public boolean isReady () {
		// This is true only between a non-default placement's ready callback and the next start or
		// error.
		return adsIsReady;
	}
	

	/// Unity Ad Listener
	/////////////////////////////////////////////////////
	private static class UnityAdsListener implements IUnityAdsListener {
		public void onUnityAdsReady (final String zoneId) {

			Log.i ("UnityAds", "onUnityAdsReady: " + zoneId);

			// The placement is recorded later on the UI thread, and only then does isReady turn
			// true, so a default zone alone never makes it ready.
			Utilities.runOnUiThread(new Runnable() {
				public void run() {
					if (!"video".equals(zoneId) && !"defaultZone".equals(zoneId) && !"defaultVideoAndPictureZone".equals(zoneId)) {
						incentivizedPlacementId  = zoneId;
						adsIsReady = true;
					}
				}
			});

			toast ("Ready", zoneId);
		}

		public void onUnityAdsStart (String zoneId) {

			Log.i ("UnityAds", "onUnityAdsStart: " + zoneId);

			toast ("Start", zoneId);

			adsIsReady = false;
		}

		public void onUnityAdsFinish (String zoneId, UnityAds.FinishState result) {

			// A completed view calls viewDone every time. Any other result calls viewCancel once
			// and then clears it, so later non-completed finishes do nothing until showVideoAds
			// sets it again.
			if ( result == UnityAds.FinishState.COMPLETED ) {
				toast ("Finished", zoneId + " " + result);

				AppActivity.callJSFunc(viewDone+"();");
			}
			else if ( viewCancel.length() > 0 ) {
				toast ("Skipped", zoneId + " " + result);

				AppActivity.callJSFunc(viewCancel+"();");
				viewCancel = "";
			}
		}

		public void onUnityAdsError (UnityAds.UnityAdsError error, String message) {
			toast ("Error", error + " " + message);

			adsIsReady = false;
		}

		// debug hook, intentionally empty
		private void toast (String callback, String msg) {
		}
    }
}
