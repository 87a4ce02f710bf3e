/*
 * Click listener created per friend row by FriendListAdapter. It keeps the adapter, whose list
 * field leads back to the FriendList screen, and that row's friend record.
 */
package com.ixranor.music.app.friend;

import android.view.View;

import com.ixranor.music.api.parse.JsonMap;

final class FriendListItemClickListener implements View.OnClickListener {
	
	final FriendListAdapter adapter;
	
	private final JsonMap friend;

	FriendListItemClickListener(FriendListAdapter adapter,
			JsonMap friend) {
		this.adapter = adapter;
		this.friend = friend;
	}

	@Override
	public final void onClick(View v) {
		FriendList list = adapter.list;
		JsonMap item = friend;
	}

}
