/*
 * Fetches a URL and parses its body into the first JSON value it holds; callers must handle a null
 * result.
 */
package com.jalrinor.crystal.sync;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONTokener;

public class JSONParser {

	public enum Type {
		GET
	}

	/**
	 * Requests the url with the given method and returns the answer parsed as
	 * a JSONArray or JSONObject, or null when the request or the parse fails.
	 */
	public Object getJSONfromUrl(String url, Type type) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// The name of the enum constant is the HTTP method, so GET sends a GET request.
			connection.setRequestMethod(type.name());
			return new JSONTokener(UrlSync.read(connection)).nextValue();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
