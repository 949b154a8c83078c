/*
 * Holds one leaderboard entry as public fields and builds the form parameters used to submit a
 * player's name and score.
 */
package com.jalrinor.crystal.sync;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class Player {
	public String id;
	public String name;
	public long score;
	public int rank;
	
	public Player() {
		
	}
	
	public Player(String id, String name, long score) {
		this.id = id;
		this.name = name;
		this.score = score;
	}
	
	/**
	 * Ignores this instance's fields. The pairs come only from the arguments, in the order IMEI,
	 * name, score.
	 */
	public List<NameValuePair> mapPlayer(String name, String score, String imei) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("IMEI", imei));
		nameValuePairs.add(new BasicNameValuePair("name", name));
		nameValuePairs.add(new BasicNameValuePair("score", score));
		return nameValuePairs;
	}
}
