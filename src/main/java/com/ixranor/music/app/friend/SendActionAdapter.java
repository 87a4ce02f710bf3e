/*
 * Shows the greeting actions as rows with an icon, a name and a radio marker, reusing rows via
 * SendActionViewHolder. The radio marker follows each record's flag. Each bind attaches a
 * SendActionItemClickListener that keeps only one record flagged and records its position on the
 * activity.
 */
package com.ixranor.music.app.friend;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;

final class SendActionAdapter extends ItemViewAdapter {

	final FriendSendAction action;
	
	public SendActionAdapter(FriendSendAction action) {
		this.action = action;
		inflater = LayoutInflater.from(action);
	}

	LayoutInflater inflater = null;

	@Override
	public final View getItemView(int index, View convertView) {
		JsonMap item = (JsonMap) items.get(index);
		SendActionViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friend_send_message_action_item, null);
			holder = new SendActionViewHolder(this);
			
			holder.selectIcon = (ImageView)convertView.findViewById(R.id.send_action_item_select_icon);
			holder.icon = (ImageView)convertView.findViewById(R.id.send_action_item_icon);
			holder.nameText = (TextView)convertView.findViewById(R.id.send_action_item_name);
			
			convertView.setTag(holder);
		} else {
			holder = (SendActionViewHolder) convertView.getTag();
		}

		// The icon field holds a resource id as text, which is parsed to an int and used as the
		// icon's background.
		int icon = StringUtils.parseIntOrZero(item.getString("icon"));
		holder.icon.setBackgroundResource(icon);
		holder.nameText.setText(item.getString("name"));
		//------------------------绑定背景------------------------//
		if(item.isFlag()){
			 // Both branches set the marker so a recycled row never keeps another record's
			 // selection state.
			 holder.selectIcon.setBackgroundResource(R.drawable.zb_radio_on);
		}else {
			holder.selectIcon.setBackgroundResource(R.drawable.zb_radio_off);
		}
		//------------------------绑定点击事件------------------------//
		convertView.setOnClickListener(new SendActionItemClickListener(this,this,items, item, index));
		
		return convertView;
	}

}
