/*
 * Manages one static Audience Network interstitial for the JavaScript game layer. initAds creates
 * and loads the ad and must run before showInterstitialAds or isReady, which use it without a null
 * check; only destroy checks for null. Dismissing a shown ad starts a new load and then calls the
 * JavaScript function whose name was last passed to showInterstitialAds.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookAdsHelper {
	private static InterstitialAd interstitialAd;
	private static boolean debug = false;
	private static String viewDone = "";
	private static Context context;
	public static void initAds(){
		AdSettings.addTestDevice("HASHED ID");
		interstitialAd = new InterstitialAd(AppActivity.getContext(), "YOUR_PLACEMENT_ID");

		// Set listeners for the Interstitial Ad
		interstitialAd.setAdListener(new InterstitialAdListener() {

			@Override
			public void onInterstitialDisplayed(Ad ad) {
				// Interstitial displayed callback
				toast("Ads", "onInterstitialDisplayed");
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Interstitial dismissed callback
				interstitialAd.loadAd();
				toast("Ads", "onInterstitialDismissed");
				AppActivity.callJSFunc(viewDone + "();");
			}

			// Errors only produce a debug toast and start no reload.
			@Override
			public void onError(Ad ad, AdError adError) {
				// Ad error callback
				toast("Error", adError.getErrorMessage());
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Interstitial ad is loaded and ready to be displayed
				toast("Ads", "onAdLoaded");
			}

			@Override
			public void onAdClicked(Ad ad) {
				// Ad clicked callback
				toast("Ads", "onAdClicked");
			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Ad impression logged callback
				toast("Ads", "onLoggingImpression");
			}
		});

		// Load the interstitial ad
		interstitialAd.loadAd();
	}
	/**
	 * This runs on the calling thread with no UI-thread hop. With no loaded ad it only triggers a
	 * load, so the stored callback name is used on a later dismissal, not for this call.
	 */
	public static void showInterstitialAds(final String _viewDone){
		viewDone = _viewDone;
		if(interstitialAd.isAdLoaded()){
			interstitialAd.show();
		}else{
			interstitialAd.loadAd();
		}
	}
	public static void destroy(){
		if(interstitialAd!=null)
			interstitialAd.destroy();
	}
	public static boolean isReady(){
		return interstitialAd.isAdLoaded();
	}
	public static void toast(String callback, String msg){
		if(debug){
			Toast.makeText(AppActivity.getContext(), "Fb - " + callback + ": " + msg, Toast.LENGTH_SHORT).show();
		}
	}
}
