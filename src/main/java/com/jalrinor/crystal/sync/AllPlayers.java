/*
 * Turns a JSON array of player objects into Player instances by reading each object's "_id",
 * "name" and "score" keys.
 */
package com.jalrinor.crystal.sync;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AllPlayers {
	public static final String ID = "_id";
	public static final String NAME = "name";
	public static final String SCORE = "score";
	public static final String RANK = "rank";
	private JSONArray mJson;

	public AllPlayers() {
	}

	public AllPlayers(JSONArray json) {
		mJson = json;
	}
	
	public List<Player> getPlayers() {
			if (mJson != null) {
				List<Player> players = new ArrayList<Player>();
				for (int i = 0; i < mJson.length(); i++) {
					try {
						String id = mJson.getJSONObject(i).getString(ID);
						String name = mJson.getJSONObject(i).getString(NAME);
						double score = mJson.getJSONObject(i).getDouble(SCORE);
						// The score is read as a double and truncated to long, so 1234.9 becomes
						// 1234. This constructor leaves rank at its default of 0.
						Player player = new Player(id, name, (long)score);
						players.add(player);
					} catch (Exception e) {
						e.printStackTrace();
						// One malformed entry makes the whole result null rather than a partial
						// list, just as a missing array does.
						return null;
					}
				}
				return players;
			}
		return null;
	}

}
