/*
 * Reads the device id from the TelephonyManager of the context given at construction; under
 * Robolectric, Host sets it to Host.IMEI.
 */
package com.jalrinor.crystal.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class Utils {

	private Context mContext;

	public Utils(Context context) {
		mContext = context;
	}

	/** The device id, which the leaderboard server knows the player by. */
	public String getIMEINo() {
		TelephonyManager manager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getDeviceId();
	}
}
