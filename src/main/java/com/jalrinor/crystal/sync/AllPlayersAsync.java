/*
 * Fetches the leaderboard off the UI thread and converts it with AllPlayers. Back on the UI
 * thread, it fills the given ListView with a LeaderBoardAdapter and then dismisses the progress
 * dialog that the caller showed.
 */
package com.jalrinor.crystal.sync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ListView;

import com.jalrinor.crystal.adapters.LeaderBoardAdapter;

import java.util.List;

import org.json.JSONArray;

public class AllPlayersAsync extends AsyncTask<Void, Void, List<Player>> {

	private ListView mListView;
	private Activity mActivity;
	private ProgressDialog mProgressDialog;

	public AllPlayersAsync(Activity activity, ListView listView,
			ProgressDialog pd) {
		this.mActivity = activity;
		this.mListView = listView;
		this.mProgressDialog = pd;
	}

	@Override
	protected List<Player> doInBackground(Void... params) {
		try {
			LeaderBoard leaderBoard = new LeaderBoard();
			JSONArray result = leaderBoard.getAllPlayers();
			AllPlayers allPlayers = new AllPlayers(result);
			return allPlayers.getPlayers();
		} catch (Exception e) {
		}
		// Any failure in fetching or parsing yields null, which onPostExecute treats as nothing to
		// show.
		return null;
	}

	@Override
	protected void onPostExecute(List<Player> result) {
		super.onPostExecute(result);
		if (result != null) {
			mListView.setAdapter(new LeaderBoardAdapter(mActivity, result));
		}
		// This also runs for null results, so the spinner closes even when the list is left
		// unchanged.
		mProgressDialog.dismiss();
	}
}
