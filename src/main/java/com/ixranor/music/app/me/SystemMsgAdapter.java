/*
 * Renders each stored message JsonMap as a me_system_msg_item row showing title, content, time and
 * a colored status label. Each row keeps its views in a SystemMsgViewHolder stored as the tag.
 * Every bind attaches fresh click and long-click listeners tied to that row's message: a click
 * opens the detail screen and a long press offers deletion.
 */
package com.ixranor.music.app.me;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.component.view.SpanedTextView;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;

final class SystemMsgAdapter extends ItemViewAdapter
{
	LayoutInflater inflater = null;
	final MeSystemMsg activity;
	private JsonMap cachedMsg = null;
	public SystemMsgAdapter(MeSystemMsg activity)
	{
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}
	@Override
	public View getItemView(int index, View v)
	{
		JsonMap msg = (JsonMap) items.get(index);
		SystemMsgViewHolder holder = null;
		if (v == null)
		{
			v = inflater.inflate(R.layout.me_system_msg_item, null);
			holder = new SystemMsgViewHolder(this);
			holder.titleView = ((TextView) v.findViewById(R.id.me_system_msg_item_title));
			holder.contentView = ((SpanedTextView) v.findViewById(R.id.me_system_msg_item_content));
			holder.timeView = ((TextView) v.findViewById(R.id.me_system_msg_item_time));
			holder.statusView = (TextView) v.findViewById(R.id.me_system_msg_item_status);
			v.setTag(holder);
		}
		else
		{
			holder = (SystemMsgViewHolder) v.getTag();
		}
		
		// statu 0 gets red text; any other value, such as 1, gets black.
		int status = msg.getInt("statu");
		if(status == 0)
		{
			holder.statusView.setText("");
			holder.statusView.setTextColor(Color.RED);
		}else
		{
			holder.statusView.setText("");
			holder.statusView.setTextColor(Color.BLACK);
		}
		
		holder.titleView.setText(msg.getString("title"));
		holder.contentView.setText(msg.getString("content"));
		holder.timeView.setText(msg.getString("createtime"));
		// Listeners are replaced on every bind because a recycled row would otherwise still point
		// at the message it showed before.
		v.setOnClickListener(new SystemMsgItemClickListener(this, msg));
		v.setOnLongClickListener(new SystemMsgLongClickListener(this, msg));
		return v;
	}
}
