/*
 * Prepares each test. launch resets the GameServer's players and seeds them through the app's own
 * UrlSync. It then sets the device id through Robolectric's TelephonyManager shadow and starts the
 * launcher activity the manifest names. settle advances the main looper and runs started services
 * until a condition holds.
 */
package com.jalrinor.crystal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.jalrinor.crystal.sync.Player;
import com.jalrinor.crystal.sync.UrlSync;
import com.jalrinor.crystal.sync.Urls;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import gameserver.GameServer;

/** Does the host's part for the app under Robolectric, as a device would. */
final class Host {

	/**
	 * The device id every launched activity sees; tests use it to find this player on the server.
	 */
	static final String IMEI = "356938035643809";

	/**
	 * Starts the stand-in game server holding just the given players (IMEI, name and score
	 * each), then the launcher activity that the manifest names.
	 */
	static MainActivity launch(String... players) throws Exception {
		GameServer.start();
		GameServer.players.clear();
		// Players come in triples of IMEI, name and score, e.g. "a1","ann","900" posts ann with
		// score 900 for IMEI a1; a count that is not a multiple of three runs past the array.
		for (int i = 0; i < players.length; i += 3) {
			new UrlSync().getUrlResponse(Urls.getAllPlayersUrl(),
					new Player().mapPlayer(players[i + 1], players[i + 2], players[i]));
		}
		Application app = RuntimeEnvironment.getApplication();
		// Set before the activity is built, because the restore that onCreate starts finds the
		// player by this id.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs create, start, resume and makes the view visible, so onCreate and onResume
		// have both run when this returns.
		return (MainActivity) Robolectric.buildActivity(
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class),
				launcher).setup().get();
	}

	/**
	 * Lets time pass on the main looper, running the services that the app starts, until done
	 * holds (or five seconds have passed); returns done.
	 */
	static boolean settle(BooleanSupplier done) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// At most 500 rounds of 10 ms of looper time, about five seconds; done is checked before
		// each round.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Intent service;
			// Robolectric only records services that are started, so each one is built here and
			// its intent handled on this thread until none is left.
			while ((service = shadowOf(app).getNextStartedService()) != null) {
				Robolectric.buildIntentService(Class.forName(service.getComponent().getClassName())
						.asSubclass(IntentService.class), service).create().handleIntent();
			}
			// Real time, so that work on other threads, such as the server's HTTP handling, can
			// progress.
			Thread.sleep(10);
		}
		return done.getAsBoolean();
	}
}
