/*
 * Sends form posts and reads response bodies as UTF-8 text for the sync classes; JSONParser reuses
 * read.
 */
package com.jalrinor.crystal.sync;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class UrlSync {

	/** POSTs the pairs form-encoded and returns the answer's body. */
	public String getUrlResponse(String url, List<NameValuePair> nameValuePairs)
			throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Enabling output makes HttpURLConnection send a POST.
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		connection.getOutputStream().write(
				URLEncodedUtils.format(nameValuePairs, "UTF-8").getBytes("UTF-8"));
		return read(connection);
	}

	/** The answer's body; an error status throws. */
	static String read(HttpURLConnection connection) throws IOException {
		return new String(connection.getInputStream().readAllBytes(), "UTF-8");
	}
}
