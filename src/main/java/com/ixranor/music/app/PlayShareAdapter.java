/*
 * Binds the JsonMap items of PlayShare either as selectable friend rows or as group rows, keeping
 * each inflated row's views in a PlayShareViewHolder tag. Friend rows draw their selection box
 * from the item's flag. One ShareSelectListener is attached to the box, avatar, name and whole
 * row, so a tap anywhere toggles the friend and updates PlayShare's selected ids and names.
 * viewType is set to 1 in the constructor and not changed in this class, so the friend branch is
 * the one taken.
 */
package com.ixranor.music.app;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.UiHelper;

final class PlayShareAdapter extends ItemViewAdapter {
	final PlayShare share;

	LayoutInflater inflater = null;

	// 类型为1时为好友列表，否则为群组列表
	private int viewType;

	public PlayShareAdapter(PlayShare share) {
		this.share = share;
		inflater = LayoutInflater.from(share);
		viewType = 1;
	}

	@Override
	public final View getItemView(int position, View view) {
		PlayShareViewHolder viewHolder = null;
		if (viewType == 1) {
			JsonMap friend = (JsonMap) items.get(position);
			if (view == null) {
				view = inflater.inflate(R.layout.share_friend, null);
				viewHolder = new PlayShareViewHolder(this);
				viewHolder.avatar = (ImageView) view.findViewById(R.id.avatar);
				viewHolder.nameView = (TextView) view.findViewById(R.id.name);
				viewHolder.checkBox = (ImageView) view
						.findViewById(R.id.btn_select);
				view.setTag(viewHolder);
			} else {
				viewHolder = (PlayShareViewHolder) view.getTag();
			}
			viewHolder.nameView.setText(friend.getString("nick_name"));
			UiHelper.setBackgroundFromInfo(viewHolder.avatar, R.drawable.avatar, friend);

			// flag标记该好友是否被选中
			if (StringUtils.isBlank(friend.getString("imsidn"))
					|| !friend.isFlag()) {
				// A friend with a blank imsidn has its flag cleared and is drawn unselected on
				// every bind; otherwise the stored flag picks the box image.
				friend.setFlag(false);
				viewHolder.checkBox.setBackgroundResource(R.drawable.select_btn);
			} else {
				friend.setFlag(true);
				viewHolder.checkBox
						.setBackgroundResource(R.drawable.selected_btn);
			}
			// A new listener is made on each bind so a recycled row toggles the friend it shows
			// now, not the friend it showed before.
			ShareSelectListener listener = new ShareSelectListener(share, friend, viewHolder.checkBox);
			viewHolder.checkBox.setOnClickListener(listener);
			viewHolder.avatar.setOnClickListener(listener);
			viewHolder.nameView.setOnClickListener(listener);
			view.setOnClickListener(listener);
		} else {
			JsonMap group = (JsonMap) items.get(position);
			if (view == null || !(view.getTag() instanceof PlayShareViewHolder)) {
				view = inflater.inflate(R.layout.share_group, null);
				viewHolder = new PlayShareViewHolder(this);
				viewHolder.nameView = (TextView) view.findViewById(R.id.name);
				viewHolder.checkBox = (ImageView) view
						.findViewById(R.id.btn_select);
				view.setTag(viewHolder);
			} else {
				viewHolder = (PlayShareViewHolder) view.getTag();
			}
			viewHolder.nameView.setText(group.getString("name"));
			// Rows alternate backgrounds by position: 0 and 2 use cross_listview_bg, 1 and 3 use
			// cross_listview_bg1.
			if (position % 2 == 0) {
				// 双数
				view.setBackgroundResource(R.drawable.cross_listview_bg);
			} else {
				view.setBackgroundResource(R.drawable.cross_listview_bg1);
			}
		}

		return view;
	}
}
