/*
 * Refresh button handler for the friend list; each tap requests the next page through
 * loadNextPage.
 */
package com.ixranor.music.app.friend;

import android.view.View;

final class FriendListRefreshListener implements View.OnClickListener {
	
	final FriendList list;
	
	FriendListRefreshListener(FriendList onlineList) {
		this.list = onlineList;
	}
	
	@Override
	public final void onClick(View v) {
		list.loadNextPage();
	}
	
}
