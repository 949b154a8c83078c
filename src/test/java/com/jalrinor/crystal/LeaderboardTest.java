/*
 * Exercises the leaderboard dialog against a GameServer seeded with four players, with this device
 * among them as dee. It covers ranking and row colours, renaming, and the offline and cancel paths
 * with their interstitial.
 */
package com.jalrinor.crystal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrinor.crystal.sync.Player;
import com.jalrinor.crystal.utils.Constants;
import com.jalrinor.crystal.utils.Interstitial;
import com.jalrinor.crystal.utils.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		// Scores are 900, 500, 500 and 300; this device holds the second 500.
		activity = Host.launch("a1", "ann", "900", "b2", "bob", "500", Host.IMEI, "dee", "500",
				"c3", "cy", "300");
	}

	/** Opens the leaderboard and waits for its players. */
	private AlertDialog openLeaderboard() throws Exception {
		activity.findViewById(R.id.leaderboard).performClick();
		// The first dialog shown since launch is taken to be the leaderboard.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		ListView list = dialog.findViewById(R.id.list_player);
		// The adapter appears only once the server's players arrive, so its presence marks the
		// load as done.
		assertTrue(Host.settle(() -> list.getAdapter() != null));
		return dialog;
	}

	@Test
	public void startRestoresThePlayerByImei() throws Exception {
		// The saved name comes from the server record that matches this device's IMEI, through the
		// restore that onCreate starts.
		assertTrue(Host.settle(() -> "dee".equals(Session.getName())));
	}

	@Test
	public void leaderboardRanksTheServersPlayers() throws Exception {
		AlertDialog dialog = openLeaderboard();
		ListView list = dialog.findViewById(R.id.list_player);
		ListAdapter players = list.getAdapter();
		int[] ranks = new int[players.getCount()];
		for (int i = 0; i < ranks.length; i++) {
			ranks[i] = ((Player) players.getItem(i)).rank;
		}
		// Equal scores share a rank and the next rank skips past them: 900 ranks 1, both 500s rank
		// 2, and 300 ranks 4.
		assertEquals("[1, 2, 2, 4]", java.util.Arrays.toString(ranks));
		assertEquals("ann", ((Player) players.getItem(0)).name);
		assertEquals("cy", ((Player) players.getItem(3)).name);
		// The dialog's own rank is this device's, tied at 2 with bob.
		assertEquals("2", ((TextView) dialog.findViewById(R.id.txt_rank)).getText().toString());
		TextView even = players.getView(0, null, list).findViewById(R.id.txt_name);
		TextView odd = players.getView(1, null, list).findViewById(R.id.txt_name);
		// Rows alternate colours: even positions are blue, odd ones white.
		assertEquals(activity.getColor(R.color.blue), even.getCurrentTextColor());
		assertEquals(activity.getColor(R.color.white), odd.getCurrentTextColor());
	}

	@Test
	public void renameIsSavedUnlessTheNameIsTaken() throws Exception {
		AlertDialog dialog = openLeaderboard();
		TextView txtName = dialog.findViewById(R.id.txt_name);
		EditText editName = dialog.findViewById(R.id.edit_name);
		// Clicking the name opens the edit field, and the Done action submits it.
		txtName.performClick();
		editName.setText("zoe");
		editName.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(Host.settle(() -> "Player name updated!".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("zoe", txtName.getText().toString());
		// The new name is stored on the server under this device's IMEI as well as shown.
		assertEquals("zoe", GameServer.players.get(Host.IMEI).getString("name"));

		txtName.performClick();
		editName.setText("ann");
		editName.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// A name another player holds is refused with an error on the field, and the saved name
		// stays.
		assertTrue(Host.settle(() -> editName.getError() != null));
		assertEquals("Name already taken!", editName.getError().toString());
		assertEquals("zoe", Session.getName());

		// A blank name is handled at once, with no server wait: the name view shows again,
		// unchanged.
		editName.setText(" ");
		editName.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(View.VISIBLE, txtName.getVisibility());
		assertEquals("zoe", txtName.getText().toString());
	}

	@Test
	public void offlineLeaderboardSaysSoAndShowsNoAd() {
		// With no active network, NetworkManager reports offline.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		activity.findViewById(R.id.leaderboard).performClick();
		// Offline, the leaderboard toasts Constants.INTERNET, and cancelling its dialog starts no
		// ad activity.
		assertEquals(Constants.INTERNET, ShadowToast.getTextOfLatestToast());
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void cancellingTheLeaderboardShowsAnAdThatClosesItself() throws Exception {
		openLeaderboard().cancel();
		// Cancelling an online leaderboard starts Interstitial; built from that intent, it
		// finishes itself once the main looper runs.
		Interstitial ad = Robolectric.buildActivity(Interstitial.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ad.isFinishing());
	}
}
