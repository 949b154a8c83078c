package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for Google's interstitial ad, as ad services are not rebuilt here: loading
 * always finds a plain ad, which opens when shown and closes at once.
 */
public final class PublisherInterstitialAd {

	private Handler mHandler = new Handler();
	private String mAdUnitId;
	private AdListener mListener;
	private boolean mLoaded;

	public PublisherInterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadAd(PublisherAdRequest request) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mLoaded = true;
				mListener.onAdLoaded();
			}
		});
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	/**
	 * Unlike the library, this shows even when no ad is loaded, and isLoaded stays true after
	 * showing.
	 */
	public void show() {
		Log.i("PublisherInterstitialAd", "stand-in ad shown for " + mAdUnitId);
		mListener.onAdOpened();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mListener.onAdClosed();
			}
		});
	}
}
