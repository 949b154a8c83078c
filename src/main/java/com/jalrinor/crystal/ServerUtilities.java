/*
 * Posts this device's GCM registration id to the server, together with the player's name and
 * email, or posts the id with an unregister flag. Either way the outcome is reported as a display
 * message and never thrown.
 */
package com.jalrinor.crystal;

import android.content.Context;

import com.jalrinor.crystal.sync.UrlSync;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Tells the server at CommonUtilities.SERVER_URL which GCM registration id
 * reaches this player.
 */
public final class ServerUtilities {

	static void register(Context context, String name, String email, String regId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("regId", regId));
		post(context, params, "Device registered on server");
	}

	static void unregister(Context context, String regId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("regId", regId));
		// The unregister=1 field makes the same URL drop the id instead of adding it.
		params.add(new BasicNameValuePair("unregister", "1"));
		post(context, params, "Device unregistered from server");
	}

	/**
	 * Every exception, whether from the network or from an error status, is caught here and its
	 * message shown after the prefix.
	 */
	private static void post(Context context, List<NameValuePair> params, String done) {
		try {
			new UrlSync().getUrlResponse(CommonUtilities.SERVER_URL, params);
			CommonUtilities.displayMessage(context, done);
		} catch (Exception e) {
			CommonUtilities.displayMessage(context, "Server not reached: " + e.getMessage());
		}
	}
}
