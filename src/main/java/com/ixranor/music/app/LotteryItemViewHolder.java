/*
 * Holds the three text views of one lottery row, so LotteryListAdapter can reuse them through the
 * row's tag.
 */
package com.ixranor.music.app;

import android.widget.TextView;

final class LotteryItemViewHolder {
	TextView dateView;
	TextView nickView;
	TextView titleView;
	final LotteryListAdapter adapter;

	LotteryItemViewHolder(LotteryListAdapter lotterylistadapter) {
		adapter = lotterylistadapter;
	}
}
