/*
 * Checks the slot screen after a fresh launch against a server with no players. It covers the reel
 * pictures and starting credits, a full spin that reaches the server, the three-of-a-kind payout,
 * and the video offer when credits run short.
 */
package com.jalrinor.crystal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrinor.crystal.utils.Dialog;
import com.jalrinor.crystal.utils.Interstitial;
import com.jalrinor.crystal.utils.Session;

import java.time.Duration;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SlotScreenTest {

	private MainActivity activity;
	private WheelView[] reels;

	@Before
	public void setUp() throws Exception {
		// This static flag is set by the decline test, so it is reset here to make the video offer
		// appear again in each test.
		Dialog.isDontOfferClick = false;
		activity = Host.launch();
		reels = new WheelView[] { activity.findViewById(R.id.slot_1),
				activity.findViewById(R.id.slot_2), activity.findViewById(R.id.slot_3) };
	}

	private TextView credits() {
		return activity.findViewById(R.id.txt_credits);
	}

	@Test
	public void startShowsReelsOfSlotPicturesAndTheCredits() {
		// Each picture is a third of the display width after 40 is taken off.
		int pictureWidth = (activity.getWindowManager().getDefaultDisplay().getWidth() - 40) / 3;
		for (WheelView reel : reels) {
			// Each reel has three child rows; child 1 is the middle one.
			assertEquals(3, reel.getChildCount());
			ImageView picture = (ImageView) reel.getChildAt(1);
			assertEquals(pictureWidth, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
		}
		// A new player starts with 500 credits.
		assertEquals("500", credits().getText().toString());
		assertTrue(activity.findViewById(R.id.spin).isShown());
		assertTrue(activity.findViewById(R.id.leaderboard).isShown());
	}

	@Test
	public void spinTakesTheBetTurnsTheReelsAndSendsTheScore() throws Exception {
		int[] before = { reels[0].getCurrentItem(), reels[1].getCurrentItem(), reels[2].getCurrentItem() };
		activity.findViewById(R.id.spin).performClick();
		// The bet is taken on the click, before any reel moves: 500 − 10 = 490.
		assertEquals("490", credits().getText().toString());
		// 200 ms into scrolls of 1500 to 2500 ms, every reel has left its start item.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		for (int i = 0; i < 3; i++) {
			assertNotEquals(before[i], reels[i].getCurrentItem());
		}
		// The server's score must equal the final credits, win or not, so the wait covers the
		// whole spin; the re-enabled button shows that the last reel stopped.
		assertTrue(Host.settle(() -> GameServer.players.containsKey(Host.IMEI)
				&& GameServer.players.get(Host.IMEI).optLong("score") == Session.getCredits()));
		assertTrue(activity.findViewById(R.id.spin).isEnabled());
	}

	@Test
	public void onlyThreeOfAKindPays() {
		// Items are set directly and the last reel's finish is called directly, so no bet is
		// taken.
		reels[0].setCurrentItem(2);
		reels[1].setCurrentItem(2);
		reels[2].setCurrentItem(3);
		// Two of a kind, 2, 2, 3, pays nothing.
		activity.onScrollingFinished(reels[2]);
		assertEquals(500, Session.getCredits());
		reels[2].setCurrentItem(2);
		// 2, 2, 2 pays 200, so 500 becomes 700.
		activity.onScrollingFinished(reels[2]);
		assertEquals(700, Session.getCredits());
		assertEquals("700", credits().getText().toString());
	}

	@Test
	public void tooFewCreditsOfferTheVideoUntilDeclined() {
		// 5 is below the bet of 10, and the offer takes nothing.
		Session.setCredits(5);
		activity.findViewById(R.id.spin).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		assertEquals(5, Session.getCredits());
		// Declining for good sets Dialog.isDontOfferClick; the next press shows no new dialog, so
		// the latest dialog stays the same one.
		offer.findViewById(R.id.dont_offer_again).performClick();
		activity.findViewById(R.id.spin).performClick();
		assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(5, Session.getCredits());
	}

	@Test
	public void watchingTheVideoGrantsCreditsAndOpensTheAd() {
		Session.setCredits(5);
		activity.findViewById(R.id.spin).performClick();
		// Watching the video adds 100, so 5 becomes 105, and Interstitial starts.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.watchvideo).performClick();
		assertEquals(105, Session.getCredits());
		assertEquals(Interstitial.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
