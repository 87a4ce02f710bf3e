package com.ixranor.music.app.activities19;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;

/**
 * 讨论列表：昵称、内容（表情转成图片）、时间
 */
final class MessageAdapter extends ItemViewAdapter {

	final Active19Discuss discuss;
	LayoutInflater inflater = null;

	MessageAdapter(Active19Discuss discuss) {
		this.discuss = discuss;
		inflater = LayoutInflater.from(discuss);
	}

	@Override
	public final View getItemView(int position, View view) {
		JsonMap message = (JsonMap) items.get(position);
		if (view == null) {
			view = inflater.inflate(R.layout.discuss_message_item, null);
		}
		((TextView) view.findViewById(R.id.dynamic_item_nickname)).setText(message.getString("nick_name"));
		discuss.loadingDialog.setEmojiText(message.getString("content"),
				(TextView) view.findViewById(R.id.content));
		((TextView) view.findViewById(R.id.dynamic_item_time)).setText(StringUtils
				.formatTimestamp(message.getString("create_time"), ""));
		return view;
	}
}
