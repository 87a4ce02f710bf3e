/*
 * Binds each friend record to a row with an avatar, a display name and an online status label.
 * Inflated rows are reused through a FriendListViewHolder stored in the view tag. Every bind
 * attaches a fresh click listener that carries that row's record.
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
import com.ixranor.utils.ui.UiHelper;

final class FriendListAdapter extends ItemViewAdapter {

	final FriendList list;
	
	public FriendListAdapter(FriendList onlineList) {
		this.list = onlineList;
		inflater = LayoutInflater.from(list);
	}

	LayoutInflater inflater = null;

	@Override
	public final View getItemView(int index, View convertView) {
		JsonMap item = (JsonMap) items.get(index);
		FriendListViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friend_list_item, null);
			holder = new FriendListViewHolder(this);
			holder.avatar = (ImageView)convertView.findViewById(R.id.friend_item_avatar);
			holder.nickName = (TextView)convertView.findViewById(R.id.friend_item_nickname);
			holder.status = (TextView)convertView.findViewById(R.id.friend_item_status);
			
			convertView.setTag(holder);
		} else {
			holder = (FriendListViewHolder) convertView.getTag();
		}
		
		String nickName = item.getString("nick_name");
		String userName = item.getString("user_name");
		String imsidn = item.getString("imsidn");
		// The display name falls back in order: nick_name, then user_name, then imsidn passed
		// through maskMiddle, then user_id. For example, blank nick and user names with a set
		// imsidn show its masked form.
		if(StringUtils.isBlank(nickName)){
			if(StringUtils.isBlank(userName)){
				if(!StringUtils.isBlank(imsidn)){
					nickName = StringUtils.maskMiddle(imsidn);
				}else {
					nickName=item.getString("user_id");
				}
			}else {
				nickName=userName;
			}
		}
		
		holder.nickName.setText(nickName);
		int onlineStatus =item.getInt("online_status");
		// An online_status of 0 shows the offline label; any other value shows online.
		holder.status.setText(onlineStatus==0?"Ta离线":"Ta在线");
		
		UiHelper.setBackgroundFromInfo(holder.avatar, 2130838243, item);
		// A new listener is set on each bind because a recycled row must point at its current
		// record, not the one it showed before.
		convertView.setOnClickListener(new FriendListItemClickListener(this, item));
		
		return convertView;
	}

}
