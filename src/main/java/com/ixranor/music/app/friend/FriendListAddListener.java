/*
 * Opens FriendMain with the boolean extra add set to true when the add button on the friend list
 * is tapped.
 */
package com.ixranor.music.app.friend;

import android.content.Intent;
import android.view.View;

final class FriendListAddListener implements View.OnClickListener {
	
	final FriendList list;
	
	FriendListAddListener(FriendList onlineList) {
		this.list = onlineList;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(list, FriendMain.class);
		intent.putExtra("add", true);
		list.startActivity(intent);
	}
	
}
