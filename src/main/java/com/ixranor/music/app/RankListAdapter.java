/*
 * Binds RankList's billboard entries. Each row shows a cover image, with rank_default as the
 * fallback, plus the billboard name and a music name, all read from a JsonMap item. Inflated rows
 * keep their views in a RankListViewHolder tag. Each bind attaches a new RankItemClickListener to
 * the row and its inner container, so a tap on either opens that billboard.
 */
package com.ixranor.music.app;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.UiHelper;

/**
 * @类名 RankListAdapter<br/>
 *       @描述 排行榜适配器
 */
final class RankListAdapter extends ItemViewAdapter {
	LayoutInflater inflater = null;

	final RankList list;

	public RankListAdapter(RankList list) {
		this.list = list;
		inflater = LayoutInflater.from(list);
	}

	@Override
	public final View getItemView(int position, View view) {
		JsonMap info = (JsonMap) items.get(position);
		RankListViewHolder viewHolder = null;
		if (view == null) {
			view = inflater.inflate(R.layout.rank_listl_item, null);
			viewHolder = new RankListViewHolder(list);
			viewHolder.cover = (ImageView) view.findViewById(R.id.cover);
			viewHolder.billboardName = (TextView) view
					.findViewById(R.id.billboard_name);
			viewHolder.musicName = (TextView) view
					.findViewById(R.id.music_name);
			viewHolder.container = (LinearLayout) view
					.findViewById(R.id.layout_container);
			view.setTag(viewHolder);
		} else {
			viewHolder = (RankListViewHolder) view.getTag();
		}
		UiHelper.setBackgroundFromInfo(viewHolder.cover,
				R.drawable.rank_default, info);
		viewHolder.billboardName.setText(info.getString("billboard_name"));
		viewHolder.musicName.setText(info.getString("music_name"));
		// A new listener per bind keeps a recycled row tied to the billboard it currently shows.
		RankItemClickListener listener = new RankItemClickListener(list, info);
		view.setOnClickListener(listener);
		viewHolder.container.setOnClickListener(listener);
		return view;
	}
}
