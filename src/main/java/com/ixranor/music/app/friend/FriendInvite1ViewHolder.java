/*
 * Caches a row's name text and check icon so FriendInvite1Adapter can rebind a recycled row
 * without looking up its child views again.
 */
package com.ixranor.music.app.friend;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendInvite1ViewHolder {

	final FriendInvite1Adapter adapter;
	TextView nameView;
	ImageView checkIcon;

	FriendInvite1ViewHolder(FriendInvite1Adapter paramFriendsAdapter) {
		this.adapter = paramFriendsAdapter;
	}
}
