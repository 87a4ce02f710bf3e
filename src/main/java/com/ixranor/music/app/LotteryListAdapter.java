/*
 * Builds each lottery row from a JsonMap item, filling the date, nickname and title views from
 * winning_date, nick_name and title.
 */
package com.ixranor.music.app;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.api.parse.JsonMap;

final class LotteryListAdapter extends ItemViewAdapter {
	final MemberLottery lottery;
	LayoutInflater inflater = null;

	public LotteryListAdapter(MemberLottery lottery) {
		this.lottery = lottery;
		inflater = LayoutInflater.from(lottery);
	}

	@Override
	public final View getItemView(int position, View convertView) {
		JsonMap item = (JsonMap) items.get(position);
		LotteryItemViewHolder holder;
		// A new row is inflated once and its views are cached in a holder stored as the tag. A
		// recycled row reads that holder back, so any convertView passed in must come from this
		// adapter.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.lottery_list_item, null);
			holder = new LotteryItemViewHolder(this);
			holder.dateView = (TextView) convertView.findViewById(R.id.lottery_date);
			holder.nickView = (TextView) convertView.findViewById(R.id.lottery_nick);
			holder.titleView = (TextView) convertView.findViewById(R.id.lottery_title);
			convertView.setTag(holder);
		} else {
			holder = (LotteryItemViewHolder) convertView.getTag();
		}

		holder.dateView.setText(item.getString("winning_date"));
		holder.nickView.setText(item.getString("nick_name"));
		holder.titleView.setText(item.getString("title"));
		return convertView;
	}
}
