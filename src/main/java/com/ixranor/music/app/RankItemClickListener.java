/*
 * Opens RingOrder for one billboard when its row is tapped, passing the billboard id and name from
 * the row's JsonMap as intent extras.
 */
package com.ixranor.music.app;

import android.content.Intent;
import android.view.View;

import com.ixranor.music.api.parse.JsonMap;

final class RankItemClickListener implements View.OnClickListener {
	private JsonMap item = null;
	final RankList list;

	public RankItemClickListener(RankList list, JsonMap item) {
		this.list = list;
		this.item = item;
	}

	/**
	 * 点击事件
	 */
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(list, RingOrder.class);
		intent.putExtra("billboard_id", item.getString("billboard_id"));
		intent.putExtra("billboard_name", item.getString("billboard_name"));
		list.startActivity(intent);
	}
}
