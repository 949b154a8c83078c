/*
 * Keeps the player's data in the default shared preferences behind static accessors. init must run
 * before any of them, or mPrefs is null. Each setter commits at once, so the value is on disk
 * before it returns.
 */
package com.jalrinor.crystal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The player as this device keeps it: name, server id and credits.
 */
public class Session {

	/** Credits of a player who has never played. */
	private static final int START_CREDITS = 500;

	private static SharedPreferences mPrefs;

	public static void init(Context context) {
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static String getName() {
		return mPrefs.getString(Constants.NAME, "");
	}

	public static void setName(String name) {
		mPrefs.edit().putString(Constants.NAME, name).commit();
	}

	public static void setId(String id) {
		mPrefs.edit().putString(Constants.ID, id).commit();
	}

	public static int getCredits() {
		// Gives 500 until credits are first saved, which is what a new player sees.
		return mPrefs.getInt(Constants.CREDITS, START_CREDITS);
	}

	public static void setCredits(int credits) {
		mPrefs.edit().putInt(Constants.CREDITS, credits).commit();
	}
}
