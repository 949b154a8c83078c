/*
 * Runs the slot game: onCreate wires three WheelView reels, the credit display, Spin and
 * Leaderboard, restores the player from the server and registers for GCM pushes. Spin takes the
 * bet from Session and turns all reels. onScrollingFinished waits for the last reel to stop, pays
 * three of a kind and sends the score. Every credit change goes through setCredits, which raises
 * the static updateRank flag, so sendScore (after a spin and on resume) posts only a changed score
 * and only when online. Push messages reach showPushMessage from the launch intent, from
 * onNewIntent or from a broadcast.
 */
package com.jalrinor.crystal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gcm.GCMRegistrar;
import com.jalrinor.crystal.adapters.SlotAdapter;
import com.jalrinor.crystal.sync.NetworkManager;
import com.jalrinor.crystal.sync.RecordAsync;
import com.jalrinor.crystal.sync.RestoreAsync;
import com.jalrinor.crystal.utils.Constants;
import com.jalrinor.crystal.utils.Dialog;
import com.jalrinor.crystal.utils.Interstitial;
import com.jalrinor.crystal.utils.Reinitsounds;
import com.jalrinor.crystal.utils.Session;
import com.jalrinor.crystal.utils.loadAds;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Random;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

/**
 * The slot screen: three reels, the credits, Spin and Leaderboard.
 */
public class MainActivity extends Activity implements loadAds, Reinitsounds,
		OnWheelScrollListener {

	/** Sent with the GCM registration id. */
	public static String name = "";
	/**
	 * Set in onCreate to the name of the first Google account, or empty when the device has none.
	 */
	public static String email = "";
	/**
	 * True from the moment a push dialog is shown until it is dismissed; it is static, so it
	 * outlives this activity.
	 */
	public static boolean isNotificationDialogIsShowing = false;
	/** 1 while the credits have changed since the score was last sent. */
	public static int updateRank = 0;

	/**
	 * Taken from the credits before each spin; a spin is refused when the credits are below it.
	 */
	private static final int BET = 10;
	/** Three of a kind pays this many bets. */
	private static final int WIN_MULTIPLE = 20;
	/** What watching a video earns. */
	private static final int FREE_CREDITS = 100;

	/**
	 * Fixed order: onScrollingFinished treats the last entry as the reel that stops last.
	 */
	private WheelView[] mSlots;
	private TextView mTxtCredits;
	private Button mBtnSpin;
	/**
	 * Released in spin before the video offer and in onDestroy; reinintialisesound builds a new
	 * pool.
	 */
	private SoundPool mSoundPool;
	private int mSpinSound;
	private Random mRandom = new Random();

	/**
	 * Toasts the EXTRA_MESSAGE text of each DISPLAY_MESSAGE_ACTION broadcast while the activity
	 * exists.
	 */
	private BroadcastReceiver mDisplayReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(context,
					intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE),
					Toast.LENGTH_LONG).show();
		}
	};

	/**
	 * Takes the com.jalrinor.wheelspin broadcast and reads its push extras the same way as a
	 * launch intent's.
	 */
	private BroadcastReceiver mPushReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showPushMessage(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Must come first: the Session getters read the preferences set up here, and showCredits
		// below needs them too.
		Session.init(this);
		name = Session.getName();
		Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
		email = accounts.length > 0 ? accounts[0].name : "";

		Constants.shuffelItems();
		mSlots = new WheelView[] { (WheelView) findViewById(R.id.slot_1),
				(WheelView) findViewById(R.id.slot_2),
				(WheelView) findViewById(R.id.slot_3) };
		// Each reel gets its own adapter and reports to this activity when its scroll ends.
		for (WheelView slot : mSlots) {
			slot.setViewAdapter(new SlotAdapter(this));
			slot.addScrollingListener(this);
		}
		mTxtCredits = (TextView) findViewById(R.id.txt_credits);
		showCredits();
		mBtnSpin = (Button) findViewById(R.id.spin);
		mBtnSpin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				spin();
			}
		});
		findViewById(R.id.leaderboard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Dialog(MainActivity.this).showLeaderboard();
			}
		});
		reinintialisesound();

		// Both receivers live as long as the activity and are unregistered in onDestroy.
		registerReceiver(mDisplayReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
		registerReceiver(mPushReceiver, new IntentFilter("com.jalrinor.wheelspin"));
		// Offline, the player is not restored at all.
		if (NetworkManager.isConnected(this)) {
			new RestoreAsync(this).execute();
		}
		// An empty registration id means this device has not registered yet, so registration is
		// requested.
		if (GCMRegistrar.getRegistrationId(this).equals("")) {
			GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
		}
		// Shows a push that came with the launch intent, e.g. from a tap on a notification.
		showPushMessage(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		showPushMessage(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Sends a score still pending from an offline spin or from a video reward.
		sendScore();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mDisplayReceiver);
		unregisterReceiver(mPushReceiver);
		mSoundPool.release();
		super.onDestroy();
	}

	/**
	 * With fewer than BET credits the credits stay untouched and the video is offered, unless the
	 * player declined for good; otherwise 500 credits become 490 at once, before any reel moves.
	 */
	private void spin() {
		int credits = Session.getCredits();
		if (credits < BET) {
			if (!Dialog.isDontOfferClick) {
				// This activity is passed as the Reinitsounds callback, whose reinintialisesound
				// builds a new pool, and as the loadAds callback, whose onLoadAd grants the
				// reward.
				mSoundPool.release();
				new Dialog(this).watchvideo(this, this);
			}
			return;
		}
		setCredits(credits - BET);
		// Stays disabled until the last reel stops, so a second spin cannot start while the reels
		// turn.
		mBtnSpin.setEnabled(false);
		mSoundPool.play(mSpinSound, 1, 1, 0, 0, 1);
		int count = Constants.items.length;
		// With 6 items, for example, each reel moves 12 to 17 steps, over 1500, 2000 and 2500 ms
		// for reels 0, 1 and 2.
		for (int i = 0; i < mSlots.length; i++) {
			// at least two turns each, and the last reel stops last
			mSlots[i].scroll(2 * count + mRandom.nextInt(count), 1500 + 500 * i);
		}
	}

	/**
	 * Runs for every reel but acts only on the last one, which has the longest scroll time; only
	 * then are the three current items compared.
	 */
	@Override
	public void onScrollingFinished(WheelView wheel) {
		if (wheel != mSlots[mSlots.length - 1]) {
			return;
		}
		int item = mSlots[0].getCurrentItem();
		if (mSlots[1].getCurrentItem() == item && mSlots[2].getCurrentItem() == item) {
			// Pays 10 × 20 = 200 on top of credits the bet has already lowered, e.g. 490 becomes
			// 690.
			setCredits(Session.getCredits() + BET * WIN_MULTIPLE);
		}
		mBtnSpin.setEnabled(true);
		sendScore();
	}

	/**
	 * One path for every change keeps the stored value, the pending-score flag and the display in
	 * step.
	 */
	private void setCredits(int credits) {
		Session.setCredits(credits);
		updateRank = 1;
		showCredits();
	}

	private void showCredits() {
		// Uses US grouping whatever the device locale, e.g. 1500 shows as 1,500.
		mTxtCredits.setText(DecimalFormat.getInstance(Locale.US).format(Session.getCredits()));
	}

	/**
	 * Posts once per change; offline, the flag stays 1, so a later spin or onResume sends it.
	 */
	private void sendScore() {
		if (updateRank == 1 && NetworkManager.isConnected(this)) {
			new RecordAsync(this).execute();
			updateRank = 0;
		}
	}

	@Override
	public void onLoadAd() {
		// The video reward, e.g. 5 credits become 105, then the Interstitial activity opens.
		setCredits(Session.getCredits() + FREE_CREDITS);
		startActivity(new Intent(this, Interstitial.class));
	}

	@Override
	public void reinintialisesound() {
		// The pool plays one stream at a time on the music stream; spin plays the sound id loaded
		// here.
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mSpinSound = mSoundPool.load(this, R.raw.spin, 1);
	}

	/** Shows a push message (extra "data") with a button for its link (extra "constantHolder"). */
	private void showPushMessage(Intent intent) {
		// An intent with neither extra, such as a plain launch, shows nothing.
		if (!intent.hasExtra("data") && !intent.hasExtra("constantHolder")) {
			return;
		}
		final String link = intent.getStringExtra("constantHolder");
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setMessage(intent.getStringExtra("data"));
		// Without a link the dialog has only its message and no Open button.
		if (link != null) {
			builder.setPositiveButton("Open", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				}
			});
		}
		AlertDialog dialog = builder.create();
		// The flag is set after show and cleared on dismiss, so it is true while the dialog is up.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isNotificationDialogIsShowing = false;
			}
		});
		dialog.show();
		isNotificationDialogIsShowing = true;
	}
}
