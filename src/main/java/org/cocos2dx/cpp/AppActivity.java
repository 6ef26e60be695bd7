/*
 * onCreate creates and initialises the one AdView before loading any slot, and keeps it in a
 * public field that showInterstitial and onDestroy also use. Every report to the game ends as an
 * info log under TAG.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

/**
 * The app's start: it creates the AdView and loads the five ad slots. The game engine that would
 * show the ads and take the reward's result is not here, so what reaches it is logged.
 */
public class AppActivity extends Activity {

	private static final String TAG = "AppActivity";

	public AdView adView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adView = new AdView();
		adView.init(this);
		adView.loadAd(AdView.splash_ID);
		adView.loadAd(AdView.banner_ID);
		adView.loadAd(AdView.interstitial_ID);
		adView.loadAd(AdView.float_ID);
		adView.loadAd(AdView.down_ID);
	}

	public void addEvent(String event) {
		Log.i(TAG, event);
	}

	public void buySuccess() {
		Log.i(TAG, "buySuccess");
	}

	public void buyFail() {
		Log.i(TAG, "buyFail");
	}

	public void showInterstitial() {
		// Posted to the UI thread so the game may call this from any thread, since showing an ad
		// touches views.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adView.showAd(AdView.interstitial_ID);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Slots are recycled before super.onDestroy, while the window still holds their views.
		adView.onDestroyAll();
		super.onDestroy();
	}
}
