/*
 * Caches the avatar, nickname and status views of one friend row so FriendListAdapter can rebind a
 * recycled row directly.
 */
package com.ixranor.music.app.friend;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendListViewHolder {
	final FriendListAdapter adapter;
	
	TextView nickName;
	TextView status;
	ImageView avatar;
	
	FriendListViewHolder(FriendListAdapter onlineListAdapter) {
		this.adapter = onlineListAdapter;
	}

}
