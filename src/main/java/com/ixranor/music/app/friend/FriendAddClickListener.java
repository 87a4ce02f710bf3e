/*
 * Click handler that makes its FriendAdd owner load the next page on every click, whatever view
 * was tapped.
 */
package com.ixranor.music.app.friend;

import android.view.View;

final class FriendAddClickListener implements View.OnClickListener {

	final FriendAdd owner;

	FriendAddClickListener(FriendAdd paramFriendAdd) {
		this.owner = paramFriendAdd;
	}

	public final void onClick(View paramView) {
		owner.loadNextPage();
	}
}
