/*
 * Looks up this device's player record by appending the IMEI to the players URL. When a record
 * comes back, it copies the record's id and name into Session.
 */
package com.jalrinor.crystal.sync;

import android.content.Context;
import android.os.AsyncTask;

import com.jalrinor.crystal.utils.Session;
import com.jalrinor.crystal.utils.Utils;

import org.json.JSONArray;

public class RestoreAsync extends AsyncTask<Void, Void, Void> {
	private Utils mUtils;

	public RestoreAsync(Context context) {
		mUtils = new Utils(context);
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			JSONParser parser = new JSONParser();
			String url = Urls.getAllPlayersUrl() + "/" + mUtils.getIMEINo();
			JSONArray jsonArray = (JSONArray) parser.getJSONfromUrl(url,
					JSONParser.Type.GET);
			if (jsonArray != null) {
				// Only the first element is used. An empty array throws here, the outer catch logs
				// it, and Session stays unchanged.
				String id = jsonArray.getJSONObject(0).getString(AllPlayers.ID);
				String name = jsonArray.getJSONObject(0).getString(AllPlayers.NAME);
				Session.setName(name);
				Session.setId(id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
