/*
 * Binds each entry of a paged list of friend activity records to a row view for the
 * FriendSelfDynamic screen. Rows are inflated once and reused through a DynamicViewHolder kept in
 * the view tag. For each row, getItemView only rereads the JSON map and fills the nickname, time
 * and information text and the avatar.
 */
package com.ixranor.music.app.friend;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixranor.component.adapter.ItemViewAdapter;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.UiHelper;

final class DynamicListAdapter extends ItemViewAdapter {

	final FriendSelfDynamic page;
	
	public DynamicListAdapter(FriendSelfDynamic page) {
		this.page = page;
		inflater = LayoutInflater.from(page);
	}

	LayoutInflater inflater = null;

	@Override
	public final View getItemView(int index, View convertView) {
		JsonMap item = (JsonMap) items.get(index);
		DynamicViewHolder holder;
		// A recycled row already carries its holder in its tag, so the findViewById lookups run
		// only for newly inflated rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.friend_dynamic_item, null);
			holder = new DynamicViewHolder(this);
			holder.avatar = (ImageView)convertView.findViewById(R.id.dynamic_item_avatar);
			holder.nickName = (TextView)convertView.findViewById(R.id.dynamic_item_nickname);
			holder.insertTime = (TextView)convertView.findViewById(R.id.dynamic_item_time);
			holder.information = (TextView)convertView.findViewById(R.id.dynamic_item_info);
			
			convertView.setTag(holder);
		} else {
			holder = (DynamicViewHolder) convertView.getTag();
		}
		
		UiHelper.setBackgroundFromInfo(holder.avatar, 2130838011, item);
		holder.nickName.setText(item.getString("NICKNAME"));
		holder.information.setText(item.getString("INFORMATION"));
		holder.insertTime.setText(item.getString("INSERTTIME"));
		
		// Rows alternate between two striped backgrounds by index parity: index 0 and 2 get the
		// first, and 1 and 3 get the second. The background is set on every bind because a reused
		// view keeps whatever background it had before.
		if (index % 2 == 0) {
			convertView.setBackgroundResource(R.drawable.liebiao_stripy1);
		} else {
			convertView.setBackgroundResource(R.drawable.liebiao_stripy2);
		}
		
		return convertView;
	}

}
