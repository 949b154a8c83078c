/*
 * Performs a GET on the players endpoint and returns the parsed body cast to a JSONArray.
 */
package com.jalrinor.crystal.sync;

import org.json.JSONArray;

public class LeaderBoard {

	private JSONParser parser = new JSONParser();
	
	public JSONArray getAllPlayers() {
		return (JSONArray) parser.getJSONfromUrl(Urls.getAllPlayersUrl(), JSONParser.Type.GET);
	}
}
