/*
 * Submits the player's name, current credits and device IMEI to the players endpoint in the
 * background and records the returned id and name in Session. On the UI thread it then either
 * shows the confirmed name or marks the edit field with an error. The reply counts as success if
 * it is a JSON object with an id. It also counts if it is a JSON object whose message contains
 * "1", or the bare text "1", but those two cases succeed only when a name was passed in.
 */
package com.jalrinor.crystal.sync;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrinor.crystal.utils.Session;
import com.jalrinor.crystal.utils.Utils;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class RecordAsync extends AsyncTask<String, Void, Boolean> {

	private Activity mActivity;
	private TextView mTextView;
	private EditText mEditText;

	public RecordAsync(Activity activity) {
		this.mActivity = activity;
	}

	public RecordAsync(Activity activity, TextView textView, EditText editText) {
		this.mActivity = activity;
		this.mTextView = textView;
		this.mEditText = editText;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			String name = null;
			try {
				// The name argument is optional; without it, the name sent is Session's stored
				// name.
				name = params[0];
			} catch (Exception e) {
				e.printStackTrace();
			}
			UrlSync urlSync = new UrlSync();
			Player player = new Player();
			List<NameValuePair> nameValuePairs = player
					.mapPlayer(
							name == null ? Session.getName() : name,
							Session.getCredits()+"",
							new Utils(mActivity).getIMEINo());
			String result = urlSync.getUrlResponse(Urls.getAllPlayersUrl(), nameValuePairs);
			JSONObject jsonObject = null;
			boolean isSuccess = false;
			try {
				jsonObject = new JSONObject(result);
				String id = jsonObject.getString(AllPlayers.ID);
				Session.setId(id);
				Session.setName(name);
				isSuccess = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (jsonObject.getString("message").contains("1")) {
					if (name != null) {
						Session.setName(name);
						isSuccess = true;					
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Reached when the reply is not JSON or has no "message" key; the raw reply text
				// itself is then compared with "1".
				if (result.equals("1")) {
					if (name != null) {
						Session.setName(name);
						isSuccess = true;
					}
				}
			}
			System.out.println("add player: "+result);
			return isSuccess;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// UI feedback happens only with the three-argument constructor. The single-argument
		// constructor leaves mTextView null, so the task runs without touching any view.
		if (mTextView != null) {
			if (!result) {
				mEditText
						.setError(Html
								.fromHtml("<font color='black'>Name already taken!</font>"));
				mEditText.requestFocus();
			} else {
				Toast.makeText(mActivity, "Player name updated!",
						Toast.LENGTH_LONG).show();
				mEditText.setVisibility(View.GONE);
				mTextView.setVisibility(View.VISIBLE);
				mTextView.setText(Session.getName());
			}
		}
	}
}
