package com.ixranor.music.app.me;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;

/**
 * 聊天记录适配器：发送人昵称(ORIGINALNICKNAME)、发送时间和内容
 */
final class MessageHistoryAdapter extends ItemViewAdapter {
	final MeMessageHistory history;
	private final LayoutInflater inflater;

	MessageHistoryAdapter(MeMessageHistory history) {
		this.history = history;
		this.inflater = LayoutInflater.from(history);
	}

	@Override
	public final View getItemView(int position, View convertView) {
		JsonMap item = (JsonMap) items.get(position);
		HistoryViewHolder holder;
		if (convertView != null && convertView.getTag() instanceof HistoryViewHolder) {
			holder = (HistoryViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.me_message_row, null);
			holder = new HistoryViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.me_message_row_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.me_message_row_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.me_message_row_content);
			convertView.setTag(holder);
		}
		holder.nameView.setText(item.getString("ORIGINALNICKNAME"));
		holder.timeView.setText(item.getString("SENDTIME"));
		holder.contentView.setText(item.getString("CONTENT"));
		return convertView;
	}

	static final class HistoryViewHolder {
		TextView nameView;

		TextView timeView;

		TextView contentView;
	}
}
