/*
 * Holds one invitable contact: its user id, user name and whether it is currently selected.
 * InviteToggleListener flips the selected flag and keeps the invite screen's selectedContacts list
 * in step with it.
 */
package com.ixranor.music.app.friend;

final class InviteEntry {
	final FriendInvite1 invite;
	
	private String userId;
	private String userName;
	private boolean selected;
	
	InviteEntry(FriendInvite1 friendInvite) {
		this.invite = friendInvite;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final String getUserId() {
		return userId;
	}
}
