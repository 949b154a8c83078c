package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Google's push service, which can't be had here: it delivers what the
 * service would send (a registration, a message) to the app's GCM receiver.
 */
public final class PushService {

	public static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	public static void deliver(Context context, Intent intent) {
		context.sendBroadcast(intent.addCategory(context.getPackageName()));
	}
}
