/*
 * Holds shared key strings, display texts and the slot symbol drawables, plus an in-place shuffle
 * of those drawables.
 */
package com.jalrinor.crystal.utils;

import com.jalrinor.crystal.R;

import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Set;

public class Constants {
	public static final CharSequence PLEASE_WAIT = "Please Wait...";
	public static final String NUMBER_FORMAT = "#,##,###";
	public static final String MAX = "max";	
	public static final String CREDITS = "credits";
	public static final String BET = "bet";
	public static final String HIGHSCORE = "highScore";
	public static final String Dont_Offer_Again="DontOfferAgain";
	public static final String Not_NOW="notNow";
	public static final String ADD_TIMER="addTimer";
	public static final String ID="id";
	public static final String NAME="name";
	public static final String SIGNIN="isSignedIn";
	public static final String WINNINGS="winnings";
	public static final String APP_COUNT = "count";
	public static final String RATE_APP = "Would you like to rate our app?";
	public static final String AGAINSIGNIN = "AgainSignIn";
	public static final String INTERNET = "No Internet Connection Found";
	/**
	 * This array is static and mutable, and shuffelItems reorders it in place, so every reader
	 * sees the latest order.
	 */
	public static int[] items = { R.drawable.slot_bar, R.drawable.slot_bar_double,
		R.drawable.slot_bar_triple,  R.drawable.slot_cherry,
		R.drawable.slot_diamond, R.drawable.slot_seven,
		R.drawable.slot_seven_bar };
	public static void shuffelItems() {
		Random random = new Random();
		Set<Integer> drawn = new LinkedHashSet<Integer>();
		// Each pass swaps a random slot with slot drawn.size(), so the array stays a permutation
		// of the same seven drawables. The loop ends only after every index from 0 to 6 has been
		// drawn at least once. A repeated index still swaps but does not grow the set; for
		// example, drawing 3 and then 3 again swaps slots 3 and 0, then slots 3 and 1.
		while (drawn.size() < items.length) {
			Integer index = random.nextInt(items.length);
			int temp = items[index];
			items[index] = items[drawn.size()];
			items[drawn.size()] = temp;
			drawn.add(index);
		}
	}

}
