/*
 * Drives one shared Google Mobile Ads interstitial for the JavaScript game layer. initAds must run
 * first, because the other methods use the static ad without a null check. The ad is reloaded
 * after a failed load and after each close. Closing also calls the JavaScript function whose name
 * was last passed to showInterstitialAds.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsMobHelper {
	private static InterstitialAd mInterstitialAd;
	private static boolean debug = false;
	private static String viewDone = "";
	private static Context context;
	public static void initAds(){
		mInterstitialAd = new InterstitialAd(AppActivity.getContext());
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		
		// Create ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		mInterstitialAd.loadAd(adRequest);
		mInterstitialAd.setAdListener(new AdListener(){
			@Override
			public void onAdFailedToLoad(int errorCode) {
				AdRequest adRequest = new AdRequest.Builder().build();
				mInterstitialAd.loadAd(adRequest);
				
				toast("Error", "onAdFailedToLoad");
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdLoaded() {
				toast("Ads", "onAdLoaded");
				super.onAdLoaded();
			}

			@Override
			public void onAdClosed() {
				AdRequest adRequest = new AdRequest.Builder().build();
				mInterstitialAd.loadAd(adRequest);
				AppActivity.callJSFunc(viewDone + "();");
				toast("Ads", "onAdClosed");
			}
			
		});
		
	}
	/**
	 * The callback name is stored before the show attempt. If no ad is loaded yet, this only
	 * requests one, so the callback fires on a later close instead of now. The check and show are
	 * posted to the UI thread.
	 */
	public static void showInterstitialAds(final String _viewDone){
		viewDone = _viewDone;
		AppActivity.app.runOnUiThread(new Runnable() {
			public void run() {
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				} else {
					AdRequest adRequest = new AdRequest.Builder().build();
					mInterstitialAd.loadAd(adRequest);
				}
			}
		});

	}
	public static void destroy(){
		
	}
	public static boolean isReady(){
		return mInterstitialAd.isLoaded();
	}
	/**
	 * Toasts appear only while debug is true.
	 */
	public static void toast(String callback, String msg){
		if(debug){
			Toast.makeText(AppActivity.getContext(), "AdsMob - " + callback + ": " + msg, Toast.LENGTH_SHORT).show();
		}
	}
}
