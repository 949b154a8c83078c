/*
 * Builds two app dialogs. showLeaderboard shows the player's name and credits, and a tap on the
 * name turns it into an edit field. Submitting that field, by the Done key or by loss of focus,
 * starts RecordAsync. When online, the dialog loads the list with AllPlayersAsync behind a
 * progress spinner, and cancelling the dialog opens the Interstitial activity. watchvideo offers a
 * video choice whose three buttons set shared static flags, and every dismissal of it calls back
 * into Reinitsounds. Both dialogs read Session, which the constructor initialises first.
 */
package com.jalrinor.crystal.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrinor.crystal.MainActivity;
import com.jalrinor.crystal.R;
import com.jalrinor.crystal.sync.AllPlayersAsync;
import com.jalrinor.crystal.sync.NetworkManager;
import com.jalrinor.crystal.sync.RecordAsync;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class Dialog {

	private Activity mActivity;
	/**
	 * These flags are static, so all Dialog instances share them and they outlive the dialog
	 * itself. watchvideo's buttons keep isNotNowClick and isDontOfferClick mutually exclusive.
	 */
	public static boolean isNotNowClick = false;
	public static boolean isDontOfferClick = false;
	public static TextView mTxtRank;
	/**
	 * This is true from the moment watchvideo opens until one of its buttons is pressed.
	 */
	public static boolean isVideoDialogAvailable = false;

	public Dialog(Activity activity) {
		this.mActivity = activity;
		Session.init(activity);
	}

	public void showLeaderboard() {
		final ProgressDialog progressDialog = new ProgressDialog(mActivity);
		progressDialog.setMessage(Constants.PLEASE_WAIT);
		progressDialog.setCancelable(false);
		final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
		final InputMethodManager imm = (InputMethodManager) mActivity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);
		final View view = ((LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.dialog_leaderboard, null);
		final ListView listPlayer = (ListView) view
				.findViewById(R.id.list_player);
		final TextView txtName = (TextView) view.findViewById(R.id.txt_name);
		TextView txtScore = (TextView) view.findViewById(R.id.txt_score);
		// Stored in a static field, so it points at the rank view of the most recently built
		// leaderboard.
		mTxtRank = (TextView) view.findViewById(R.id.txt_rank);
		final EditText editName = (EditText) view.findViewById(R.id.edit_name);
		// An empty stored name shows the tap-to-enter prompt instead; the same check recurs in
		// each handler below.
		if (Session.getName().equals("")) {
			txtName.setText(mActivity.getResources().getString(R.string.tap_to_enter));
		} else {
			txtName.setText(Session.getName());
		}		
		// Locale.US fixes the grouping, so 1234567 credits show as 1,234,567 whatever the device
		// locale.
		NumberFormat f = DecimalFormat.getInstance(Locale.US);
		txtScore.setText(f.format(Session.getCredits()));
		txtName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txtName.setVisibility(View.GONE);
				editName.setVisibility(View.VISIBLE);
				editName.requestFocus();
				// SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which each
				// submit path below does.
				imm.showSoftInput(editName, InputMethodManager.SHOW_FORCED);
			}
		});
		editName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the Done action is consumed; other actions return false and keep their
				// default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// A blank entry just closes editing and restores the previous label without
					// contacting the server.
					if (TextUtils.isEmpty(editName.getText().toString().trim())) {
						editName.setVisibility(View.GONE);
						txtName.setVisibility(View.VISIBLE);
						if (Session.getName().equals("")) {
							txtName.setText(mActivity.getResources().getString(R.string.tap_to_enter));
						} else {
							txtName.setText(Session.getName());
						}						
						imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
					} else {
						// The typed name is shown at once only if a name is already saved. For a
						// first name, the prompt stays until RecordAsync's onPostExecute writes
						// the confirmed name. The edit field stays visible here; RecordAsync hides
						// it on success or sets an error on it otherwise.
						if (Session.getName().equals("")) {
							txtName.setText(mActivity.getResources().getString(R.string.tap_to_enter));
						} else if (!TextUtils.isEmpty(editName.getText()
								.toString().trim())) {
							txtName.setText(editName.getText().toString()
									.trim());
						} else {
							txtName.setText(Session.getName());
						}
						imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
						// When offline, nothing is sent and the field keeps the typed text, with
						// no message shown.
						if (NetworkManager.isConnected(mActivity)) {
							new RecordAsync(mActivity, txtName, editName)
									.execute(editName.getText().toString()
											.trim());						
						}
					}
					handled = true;
				}
				return handled;
			}
		});
		listPlayer.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch on the list outside the edit field removes the field's focus. That fires
				// the focus listener below, which submits the name the same way Done does.
				if (event.getAction() == MotionEvent.ACTION_DOWN
						&& editName.isFocused()) {
					Rect viewRect = new Rect();
					editName.getGlobalVisibleRect(viewRect);
					if (!viewRect.contains((int) event.getRawX(),
							(int) event.getRawY())) {
						editName.clearFocus();
						imm.hideSoftInputFromWindow(editName.getWindowToken(),
								0);
					}
				}
				// Returning false lets the list still scroll and handle the touch itself.
				return false;
			}
		});
		editName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The visibility guard makes focus changes do nothing while the label is shown.
				// Otherwise this mirrors the Done handler step for step.
				if (editName.getVisibility() == View.VISIBLE && !hasFocus) {
					if (TextUtils.isEmpty(editName.getText().toString().trim())) {
						editName.setVisibility(View.GONE);
						txtName.setVisibility(View.VISIBLE);
						if (Session.getName().equals("")) {
							txtName.setText(mActivity.getResources().getString(R.string.tap_to_enter));
						} else {
							txtName.setText(Session.getName());
						}						
						imm.hideSoftInputFromWindow(
								editName.getWindowToken(), 0);
					} else {
						if (Session.getName().equals("")) {
							txtName.setText(mActivity.getResources().getString(R.string.tap_to_enter));
						} else if (!TextUtils.isEmpty(editName.getText()
								.toString().trim())) {
							txtName.setText(editName.getText().toString()
									.trim());
						} else {
							txtName.setText(Session.getName());
						}						
						imm.hideSoftInputFromWindow(
								editName.getWindowToken(), 0);
						if (NetworkManager.isConnected(mActivity)) {
							new RecordAsync(mActivity, txtName, editName)
									.execute(editName.getText().toString()
											.trim());							
						}
					}
				}
			}
		});
		dialog.setView(view);
		// Runs only when the dialog is cancelled, for example by the back key, and opens the
		// interstitial only when online.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				if (NetworkManager.isConnected(mActivity)) {
					mActivity.startActivity(new Intent(mActivity, Interstitial.class));
				}
			}
		});
		dialog.show();
		// When offline, only a toast is shown and the list stays empty.
		if (!NetworkManager.isConnected(mActivity)) {
			Toast.makeText(mActivity,
					Constants.INTERNET,
					Toast.LENGTH_LONG).show();
		} else {
			progressDialog.show();
			// The list request starts 1.5 seconds after the spinner appears. AllPlayersAsync
			// dismisses the non-cancelable spinner when it finishes.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					new AllPlayersAsync(mActivity, listPlayer, progressDialog).execute();
				}
			}, 1500);
		}
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
	}

	public void watchvideo(final loadAds loadAds, final Reinitsounds reinitsounds) {
		// Set before the dialog shows and cleared by every button, so it marks that the offer is
		// open.
		isVideoDialogAvailable = true;
		ProgressDialog progressDialog = new ProgressDialog(mActivity);
		progressDialog.setMessage(Constants.PLEASE_WAIT);
		progressDialog.setCancelable(false);
		final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Neither outside touches nor the back key close this dialog, so it closes through its
		// buttons, and each button clears isVideoDialogAvailable.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		View view = ((LayoutInflater) mActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.timer, null);
		Button watchvideo = (Button) view.findViewById(R.id.watchvideo);
		Button notnow = (Button) view.findViewById(R.id.not_now);
		notnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog.isNotNowClick=true;
				Dialog.isDontOfferClick=false;
				isVideoDialogAvailable = false;
				dialog.dismiss();				
			}
		});
		Button dontoffer = (Button) view.findViewById(R.id.dont_offer_again);
		dontoffer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog.isDontOfferClick=true;
				Dialog.isNotNowClick=false;
				isVideoDialogAvailable = false;
				dialog.dismiss();				
			}
		});
		watchvideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline, MainActivity.updateRank is reset to 0 and no ad is requested. Both
				// branches clear the flags and close the dialog.
				if (!NetworkManager.isConnected(mActivity)) {
					MainActivity.updateRank = 0;
					isDontOfferClick=false;
					isNotNowClick=false;
					isVideoDialogAvailable = false;
					Toast.makeText(mActivity,
							Constants.INTERNET,
							Toast.LENGTH_LONG).show();
				} else {
					isDontOfferClick=false;
					isNotNowClick=false;
					isVideoDialogAvailable = false;
					loadAds.onLoadAd();
				}
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The callback's parameter shadows the outer dialog. Every button closes through
				// here, so sound reinitialisation follows each choice.
				dialog.dismiss();
				reinitsounds.reinintialisesound();
			}
		});
		dialog.setView(view);
		dialog.show();
	}
}
