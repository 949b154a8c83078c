package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's GCMRegistrar, which no registry serves. The push
 * service can't be had: registering makes up an id from the package and the sender ids
 * and delivers it as the service would.
 */
public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	/** The stored registration id, or "" when there is none. */
	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
				.getString(PROPERTY_REG_ID, "");
	}

	/**
	 * The library asks the GCM service for an id that arrives later; this stub derives one from a
	 * hash and broadcasts it straight away.
	 */
	public static void register(Context context, String... senderIds) {
		String regId = "APA" + Integer.toHexString((context.getPackageName()
				+ String.join(",", senderIds)).hashCode());
		PushService.deliver(context, new Intent(PushService.REGISTRATION)
				.putExtra("registration_id", regId));
	}

	static void setRegistrationId(Context context, String regId) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString(PROPERTY_REG_ID, regId).commit();
	}
}
