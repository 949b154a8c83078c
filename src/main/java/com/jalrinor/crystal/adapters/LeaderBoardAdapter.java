/*
 * Builds the leaderboard list. The constructor sorts the given players by score, highest first,
 * gives tied players the same rank, URL-decodes each name, and shows the current user's rank in
 * Dialog.mTxtRank. Sorting, ranking and decoding all change the passed list and its Player objects
 * in place. getView then draws each player with alternating blue and white row styles.
 */
package com.jalrinor.crystal.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrinor.crystal.R;
import com.jalrinor.crystal.sync.Player;
import com.jalrinor.crystal.utils.Dialog;
import com.jalrinor.crystal.utils.Session;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class LeaderBoardAdapter extends BaseAdapter {
	
	private List<Player> mPlayers;
	private LayoutInflater mInflater;
	private Resources mRes;
	private NumberFormat mFormat;
	
	public LeaderBoardAdapter(Activity activity, List<Player> players) {
		mPlayers = players;
		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRes = activity.getResources();
		// The US locale groups digits with commas, so a score of 1234567 shows as "1,234,567".
		mFormat = DecimalFormat.getInstance(Locale.US);
		
		Collections.sort(mPlayers, new Comparator<Player>() {
			@Override
			public int compare(Player lhs, Player rhs) {				
				// The arguments are reversed so that higher scores come first.
				return Long.compare(rhs.score, lhs.score);
			}
		});
		int pScore=0;
		int myRank=0;
		for (int i = 0; i < mPlayers.size(); i++) {
			
			Player p = mPlayers.get(i);
			Player prePlayer=null;
			
			// For i = 0 the index -1 throws and prePlayer stays null. The next block then throws
			// on the null and pScore keeps its old value, so the first player takes rank i+1 = 1.
			try {
				prePlayer = mPlayers.get((i-1));
			} catch (Exception e) {
				e.printStackTrace();
			}
			int s=(int) p.score;
			try {
				pScore = (int) prePlayer.score;
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Example: scores 500, 500, 300 give ranks 1, 1, 3, because a tie copies the earlier
			// rank and a new score takes its position plus one.
			if (prePlayer!=null && pScore==s) {
				// players with equal scores share the previous player's rank
				try {
					mPlayers.get(i).rank=prePlayer.rank;
				} catch (Exception e) {
				}
			}else {
				
				mPlayers.get(i).rank=(i+1);
				
				
			}
										
			try {
				// This decodes percent escapes and '+' as in form encoding, so "John%20Doe" and
				// "John+Doe" both become "John Doe".
				mPlayers.get(i).name =URLDecoder.decode(mPlayers.get(i).name, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The user is found by a case-insensitive name match; if several players match, the
			// last one sets myRank.
			if(mPlayers.get(i).name.equalsIgnoreCase(Session.getName()))
				myRank=mPlayers.get(i).rank;
						
			
		}
		// myRank stays 0 when the user is not in the list, and the rank text is then left
		// unchanged.
		if(myRank!=0)
			Dialog.mTxtRank.setText(""+myRank);
	}
	
	@Override
	public int getCount() {
		return mPlayers.size();
	}

	@Override
	public Object getItem(int position) {
		return mPlayers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Row views are inflated once and then recycled, and the ViewHolder stored in the tag
			// avoids repeated findViewById lookups.
			convertView = mInflater.inflate(R.layout.list_player, null);
			holder = new ViewHolder();
			holder.txtName = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txtScore = (TextView) convertView.findViewById(R.id.txt_score);
			holder.txtRank = (TextView) convertView.findViewById(R.id.txt_rank);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		Player player = mPlayers.get(position);
		holder.txtName.setText(player.name);
		holder.txtScore.setText(mFormat.format(player.score));
		holder.txtRank.setText(""+player.rank);
		
		// Even positions get blue text on a light background and odd ones white text on a dark
		// background. Both branches set every colour because a recycled row keeps the previous
		// row's styling.
		if (position % 2 == 0) {
			holder.txtName.setTextColor(mRes.getColor(R.color.blue));
			holder.txtScore.setTextColor(mRes.getColor(R.color.blue));
			holder.txtRank.setTextColor(mRes.getColor(R.color.blue));
			convertView.setBackgroundResource(R.drawable.list_lightblue);
		} else {
			holder.txtName.setTextColor(mRes.getColor(R.color.white));
			holder.txtScore.setTextColor(mRes.getColor(R.color.white));
			holder.txtRank.setTextColor(mRes.getColor(R.color.white));
			convertView.setBackgroundResource(R.drawable.list_darkblue);
		}
		
		return convertView;
	}
	
	static class ViewHolder {
		TextView txtName;
		TextView txtScore;
		TextView txtRank;
	}
	
}
