/*
 * Drives GCM pushes through PushService.deliver. A message of the form text>link shows as a dialog
 * when the app's task is in front and as a notification otherwise. Registration and unregistration
 * are checked on the GameServer, and a deleted-messages notice is checked on the toast and on the
 * notification.
 */
package com.jalrinor.crystal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.android.gcm.GCMRegistrar;
import com.google.android.gcm.PushService;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private static final String LINK = "https://play.google.com/store/apps/details?id=com.jalrinor.crystal";

	private MainActivity activity;
	private Application app;

	@Before
	public void setUp() throws Exception {
		// The flag is static, so it is reset to keep a dialog from an earlier test from affecting
		// this one.
		MainActivity.isNotificationDialogIsShowing = false;
		activity = Host.launch();
		app = activity.getApplication();
	}

	/** Tells the ActivityManager whose task is in front, as the device would. */
	private void inFront(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	private void push(String message) {
		// The text goes in the messages extra of a RECEIVE intent.
		PushService.deliver(app, new Intent(PushService.RECEIVE).putExtra("messages", message));
	}

	@Test
	public void messageWithTheAppInFrontShowsItsTextAndLink() throws Exception {
		inFront(app.getPackageName());
		// The part before > is the text and the part after it is the link, which the Open button
		// targets.
		push("Double credits tonight>" + LINK);
		assertTrue(Host.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Double credits tonight", shadowOf(dialog).getMessage().toString());
		assertTrue(MainActivity.isNotificationDialogIsShowing);
		// Open starts a VIEW intent for the link once the looper has run the click.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.parse(LINK), shadowOf(activity).getNextStartedActivity().getData());

		push("Bonus round");
		// A second push makes a new dialog; it has no >, so it has no link and no visible Open
		// button.
		assertTrue(Host.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != dialog));
		AlertDialog next = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Bonus round", shadowOf(next).getMessage().toString());
		assertEquals(View.GONE, next.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
	}

	@Test
	public void registrationReachesTheServerAndUnregistrationDropsIt() throws Exception {
		// Cleared first, so only a registration made by this launch counts.
		GameServer.registrations.clear();
		// The server must store the id under the same key that GCMRegistrar saved on this device.
		assertTrue(Host.settle(() -> GameServer.registrations.containsKey(GCMRegistrar.getRegistrationId(app))));
		// An unregistered REGISTRATION intent makes the app tell the server to drop the id.
		PushService.deliver(app, new Intent(PushService.REGISTRATION).putExtra("unregistered", app.getPackageName()));
		assertTrue(Host.settle(() -> GameServer.registrations.isEmpty()));
	}

	@Test
	public void messageWithTheAppBehindPostsANotificationThatOpensTheApp() throws Exception {
		// Another package in front means the app is behind, so the push must become a
		// notification.
		inFront("com.android.launcher");
		push("Free spins>" + LINK);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(Host.settle(() -> shadowOf(manager).size() == 1));
		// The notification's pending intent carries the link in constantHolder, and launching
		// MainActivity with that intent shows the dialog with the text.
		Intent intent = shadowOf(shadowOf(manager).getNotification(0).contentIntent).getSavedIntent();
		assertEquals(LINK, intent.getStringExtra("constantHolder"));
		Robolectric.buildActivity(MainActivity.class, intent).setup();
		assertEquals("Free spins", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		PushService.deliver(app, new Intent(PushService.RECEIVE)
				.putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
		String deleted = app.getString(R.string.gcm_deleted, 3);
		assertTrue(Host.settle(() -> deleted.equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(deleted, shadowOf(manager).getNotification(0).tickerText.toString());
	}
}
