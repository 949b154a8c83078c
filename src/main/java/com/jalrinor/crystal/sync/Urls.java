/*
 * Supplies the single players endpoint shared by every sync task.
 */
package com.jalrinor.crystal.sync;

public class Urls {

	private static final String ALL_PLAYERS = "https://leaderboard.example:3006/api/players";

	public static String getAllPlayersUrl() {
		return ALL_PLAYERS;
	}

}
