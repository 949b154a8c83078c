/*
 * Receives GCM callbacks for registration, unregistration, errors and incoming push messages, and
 * reports status strings to the UI through CommonUtilities.displayMessage. Registration ids are
 * forwarded to ServerUtilities along with the name and email held in MainActivity's static fields.
 * An incoming payload is split on '>' into a text part and a Play Store link, which are kept in
 * static fields shared with the notification code. When this app's activity is on top, the parsed
 * parts are broadcast under the "com.jalrinor.wheelspin" action; otherwise a status-bar
 * notification opens MainActivity with them. The link is cleared at the end of each message.
 */
package com.jalrinor.crystal;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

import java.util.List;

/**
 * {@link IntentService} responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	@SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";
	/**
	 * Public static flag and text so other classes can read the last parsed message; nothing in
	 * this class sets either flag back to false.
	 */
	public static boolean IsConstantHolder = false;
	public static String Textcontainer;
	public static boolean IsTextMessage = false;

	/**
	 * Play Store link from the current payload; it is null when the payload had none and is reset
	 * to null at the end of onMessage.
	 */
	private static String constantHolder; // holder for url part of PNS

	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		System.out.println("Device registered: regId = " + regId);
		CommonUtilities.displayMessage(context,"Your device registred with GCM");
		// Whatever MainActivity's static name and email hold when registration completes is sent
		// along with the new registration id.
		ServerUtilities.register(context, MainActivity.name, MainActivity.email, regId);
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		System.out.println("Device unregistered");
		CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
		ServerUtilities.unregister(context, regId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		System.out.println("Received message");

		// The payload joins text and link with '>': "Bonus ready>" followed by a Play Store link
		// gives the parts "Bonus ready" and the link, while a payload that is only a link gives a
		// single part.
		String pushMessages = intent.getExtras().getString("messages"); // pushMessages contains data of received pns
		String[] MessageFromPNS = pushMessages.split(">"); // splitting pns on the basis of >

		if(MessageFromPNS[0]!=null){ // checking first part of pns
			// These fields are static. A message with only a link clears the text, and the link is
			// cleared once it has been sent or posted.
			if(MessageFromPNS[0].startsWith("https://play.google.com")){ // checking what contains the url part or text part
				constantHolder = MessageFromPNS[0];  
				Textcontainer = null;
			}else{
				Textcontainer = MessageFromPNS[0];
			}
			// A second part is kept only if it is a Play Store link, and any parts after it are
			// ignored; for example "Hi>there" sets Textcontainer to "Hi" and leaves constantHolder
			// null.
			if(MessageFromPNS.length>1){
				if (MessageFromPNS[1] != null) {
					if (MessageFromPNS[1].startsWith("https://play.google.com")) {
						constantHolder = MessageFromPNS[1];
					} 
				}
			}
		}else{
			CommonUtilities.displayMessage(context, pushMessages);
		}


		// While this app is in front, the payload goes to receivers of com.jalrinor.wheelspin;
		// otherwise a status-bar notification is posted.
		if(isApplicationRunning()){
			if(MainActivity.isNotificationDialogIsShowing){
				Intent passingintent = new Intent("com.jalrinor.wheelspin");

				if(constantHolder!=null){
					IsConstantHolder =true;
					passingintent.putExtra("IsConstantHolder",IsConstantHolder);
					passingintent.putExtra("constantHolder",constantHolder);
				}
				passingintent.putExtra("data", Textcontainer);
				// Sent from the service's own context. The "IsConstantHolder" and "constantHolder"
				// extras are added only when a link was parsed, while "data" is always added and
				// may be null.
				GCMIntentService.this.sendBroadcast(passingintent);

			}
			else{
				Intent passingintent = new Intent("com.jalrinor.wheelspin");
				if(constantHolder!=null){
					IsConstantHolder =true;
					passingintent.putExtra("IsConstantHolder",IsConstantHolder);
					passingintent.putExtra("constantHolder",constantHolder);
				}
				passingintent.putExtra("data",Textcontainer);
				GCMIntentService.this.sendBroadcast(passingintent);
			}
		}else{
			// This runs before constantHolder is cleared below, because generateNotification reads
			// it to choose which extras the notification carries.
			generateNotification(context, pushMessages);
		}
		constantHolder = null;
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		System.out.println("Received deleted messages notification");
		// The number of messages the server dropped is formatted into the gcm_deleted string.
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
		// notifies user
		generateNotification(context, message);
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);
		CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error, errorId));
		// The base class's result is passed through unchanged, and GCMBaseIntentService uses it to
		// decide whether to retry.
		return super.onRecoverableError(context, errorId);
	}

	@SuppressWarnings("deprecation")
	private static void generateNotification(Context context, String message) {
		int icon = R.drawable.icon;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notification = new Notification(icon, message, when);
		String title = context.getString(R.string.app_name);


		if(constantHolder!=null){
			IsConstantHolder =true;
			Intent notificationIntent =new Intent(context, MainActivity.class);
			notificationIntent.putExtra("constantHolder",constantHolder);
			notificationIntent.putExtra("data",Textcontainer);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each
			// notification replaces the previous one's extras. CLEAR_TOP with SINGLE_TOP delivers
			// the intent to an existing MainActivity instead of stacking a new one.
			PendingIntent intent =PendingIntent.getActivity(context, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context, title, message,intent);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// The link is cleared here too, so this notification path leaves none behind.
			constantHolder =null;
		} 
		else{
			IsTextMessage=true;
			Intent notificationIntent =new Intent(context, MainActivity.class);
			notificationIntent.putExtra("data",Textcontainer);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent intent =PendingIntent.getActivity(context, 0,notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(context, title, message,intent);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		}

		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;

		// The fixed id 0 makes each notification replace the one already shown.
		notificationManager.notify(0, notification);

	}

	public boolean isApplicationRunning(){
		boolean foreground = false;
		ActivityManager am = (ActivityManager) this.getApplicationContext()
				.getSystemService(ACTIVITY_SERVICE);
		// getRunningTasks lists the most recent task first, so index 0 is the task in front. The
		// app counts as running only when that task's top activity belongs to this package,
		// compared case-insensitively.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(Integer.MAX_VALUE);
		if (tasks.get(0).topActivity.getPackageName()
				.equalsIgnoreCase(this.getApplicationContext().getPackageName())) {
			foreground = true;
		}

		return foreground;

	}

}
