/*
 * Toggles one contact in FriendInvite's selection on click. It flips the item's selected flag,
 * adds or removes the item's name in the owner's selectedContacts, swaps the icon background, and
 * rewrites the send button label with the new count.
 */
package com.ixranor.music.app.friend;

import android.view.View;

import com.ixranor.music.R;

import java.util.ArrayList;

final class FriendInviteCheckListener implements View.OnClickListener {
	final FriendInvite owner;
	FriendInviteItem item = null;
	View view = null;

	public FriendInviteCheckListener(FriendInvite paramFriendInvite, FriendInviteItem paramFriendInviteItem,
			View paramView) {
		this.owner = paramFriendInvite;
		this.item = paramFriendInviteItem;
		this.view = paramView;
	}

	public final void onClick(View paramView) {
		// The selection list is created on the first click, with an initial capacity of five.
		if (this.owner.selectedContacts == null)
			this.owner.selectedContacts = new ArrayList(5);
		String str = this.item.getName();
		if (this.item.isSelected()) {
			this.item.setSelected(false);
			// remove(String) drops only the first equal entry, so the list holds names, not item
			// identities.
			this.owner.selectedContacts.remove(str);
			this.view.setBackgroundResource(R.drawable.music_public_button_bg_unchecked);
		} else {
			this.item.setSelected(true);
			this.owner.selectedContacts.add(str);
			this.view.setBackgroundResource(R.drawable.music_public_button_bg_checked);
		}
		int count = this.owner.selectedContacts.size();
		// Both label resources take the count as their only format argument; for example, three
		// checks give 3. Flow-donate mode picks the other string.
		if (owner.isFlowDonate) {
			this.owner.sendButton.setText(this.owner.getString(R.string.music_friend_invite_selected_flow, new Object[] { Integer
					.valueOf(count) }));
		} else {
			this.owner.sendButton.setText(this.owner.getString(R.string.music_friend_invite_selected, new Object[] { Integer
					.valueOf(count) }));
		}
	}
}
