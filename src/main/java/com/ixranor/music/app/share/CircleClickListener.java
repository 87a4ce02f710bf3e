/*
 * Handles a tap on a circle row. It clears the flag on every item, flags the tapped one, copies
 * its id and name into ShareToUs and persists the id to "musicsetting". It then refreshes the list
 * so CircleAdapter redraws every radio icon from the flags.
 */
package com.ixranor.music.app.share;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;

import java.util.List;

final class CircleClickListener implements View.OnClickListener {

	final CircleAdapter adapter;
	JsonMap circleInfo;
	int position = 0;
	ImageView imageView;

	public CircleClickListener(CircleAdapter circleAdapter,
			ImageView imageView, JsonMap item, Integer position) {
		this.adapter = circleAdapter;
		this.circleInfo = item;
		this.position = position;
		this.imageView = imageView;
	}

	@Override
	public final void onClick(View v) {
		// 先清除所有选中状态
		for (JsonMap item : (List<JsonMap>) adapter.shareToUs.circleAdapter.items) {
			item.setFlag(false);
		}

		circleInfo.setFlag(true);
		adapter.shareToUs.circleName = circleInfo.getString("qz_name");
		adapter.shareToUs.circleId = circleInfo.getInt("qz_id");
		SharedPreferences shardPref = adapter.shareToUs.getSharedPreferences(
				"musicsetting", 0);
		// Rows past position 30 store 0 rather than their id, and CircleAdapter treats 0 like no
		// saved circle because it tests for values of 0 or less. For example, tapping position 31
		// stores 0, while position 5 stores that row's qz_id.
		if (position > 30) {
			shardPref.edit().putInt("saveCircleId", 0).commit();
		} else {
			shardPref.edit().putInt("saveCircleId", adapter.shareToUs.circleId)
					.commit();
		}

		imageView.setBackgroundResource(R.drawable.lenovo_radio_checked);

		// The rebind triggered here redraws the rows whose flags were cleared above with the
		// unchecked icon.
		adapter.shareToUs.circleAdapter.notifyDataSetChanged();
	}
}
