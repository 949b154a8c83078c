/*
 * A full-screen activity that shows one interstitial ad and then closes itself. onCreate builds
 * the ad and starts loading it, and the listener shows the ad as soon as it loads. The activity
 * finishes when loading fails, when the ad is closed, or when five seconds pass without a load.
 * onStart and onStop report the activity's visibility to EasyTracker analytics.
 */
package com.jalrinor.crystal.utils;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class Interstitial extends Activity {

	/** The Constant LOG_TAG. */
	private static final String LOG_TAG = "DfpInterstitialSample";

	/** The Constant AD_UNIT_ID. */
	private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

	/** The interstitial ad. */
	private PublisherInterstitialAd interstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Create the interstitial.
		interstitialAd = new PublisherInterstitialAd(this);
		interstitialAd.setAdUnitId(AD_UNIT_ID);
		// The listener must be set before loadInterstitial, since it drives both showing the ad
		// and finishing the activity.
		interstitialAd.setAdListener(new InterstitialAdListener());

		loadInterstitial();
	}

	/**
	 * Load interstitial.
	 */
	public void loadInterstitial() {
		// The timeout is scheduled before the request, so a slow or silent load still closes the
		// activity.
		isAdNotLoaded();
		interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
	}

	/**
	 * Show interstitial.
	 */
	public void showInterstitial() {
		if (interstitialAd.isLoaded())
			interstitialAd.show();
		else
			Log.d(LOG_TAG, "Interstitial ad was not ready to be shown.");
	}

	/**
	 * Shows the ad once loaded and closes the activity when it fails or is
	 * closed.
	 */
	private class InterstitialAdListener extends AdListener {
		@Override
		public void onAdLoaded() {
			Log.d(LOG_TAG, "onAdLoaded");
			// The ad is shown immediately on load; onCreate sets no content view, so the activity
			// has nothing else to display.
			showInterstitial();
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			// The numeric code is turned into readable text only for the log, and every failure
			// ends the activity.
			String message = String.format("onAdFailedToLoad (%s)",
					getErrorReason(errorCode));
			Log.d(LOG_TAG, message);
			finish();
		}

		@Override
		public void onAdOpened() {
			Log.d(LOG_TAG, "onAdOpened");
		}

		@Override
		public void onAdClosed() {
			Log.d(LOG_TAG, "onAdClosed");
			finish();
		}

		@Override
		public void onAdLeftApplication() {
			Log.d(LOG_TAG, "onAdLeftApplication");
		}

		/**
		 * Gets the error reason.
		 * 
		 * @param errorCode
		 *            the error code
		 * @return the error reason
		 */
		private String getErrorReason(int errorCode) {
			String errorReason = "";
			switch (errorCode) {
			case AdRequest.ERROR_CODE_INTERNAL_ERROR:
				errorReason = "Internal error";
				break;
			case AdRequest.ERROR_CODE_INVALID_REQUEST:
				errorReason = "Invalid request";
				break;
			case AdRequest.ERROR_CODE_NETWORK_ERROR:
				errorReason = "Network Error";
				break;
			case AdRequest.ERROR_CODE_NO_FILL:
				errorReason = "No fill";
				break;
			// Codes outside the four listed AdRequest constants map to "Unknown error".
			default:
				errorReason = "Unknown error";
				break;
			}
			return errorReason;
		}

	}

	/**
	 * Closes the activity if the ad has not loaded within five seconds.
	 */
	public void isAdNotLoaded() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Once the ad has loaded, the timer does nothing and leaves onAdClosed to finish
				// the activity.
				if (!interstitialAd.isLoaded()) {
					finish();
				}
			}
		}, 5000);
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
