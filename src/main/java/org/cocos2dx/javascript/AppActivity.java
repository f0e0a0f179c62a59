package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity. It sets up the bridges that the game's scripts call: Facebook login and
 * sharing, and the AdMob, Facebook Audience and Unity ads.
 */
public class AppActivity extends Cocos2dxActivity {

	public static Activity app;

	FacebookClient facebookClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = this;
		facebookClient = new FacebookClient(this);
		AdsMobHelper.initAds();
		FacebookAdsHelper.initAds();
		UnityAdsHelper.initAds(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		facebookClient.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs the command in the game's scripts on the GL thread.
	 */
	public static void callJSFunc(String cmd) {
		FacebookClient.callJSFunction(cmd);
	}

	public static void showInfoDialog(final String title, final String message) {
		app.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(app)
						.setTitle(title)
						.setMessage(message)
						.setPositiveButton(android.R.string.ok, null)
						.show();
			}
		});
	}
}
