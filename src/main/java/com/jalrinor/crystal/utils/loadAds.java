/*
 * Callback for a watched video; MainActivity adds credits and opens Interstitial.
 */
package com.jalrinor.crystal.utils;

public interface loadAds {
	public void onLoadAd();
}
