/*
 * Plain holder for one contact in FriendInvite's list: a phone, a display name, and a selected
 * flag. FriendInviteCheckListener flips the flag, and FriendInviteSmsTask clears it after sending.
 */
package com.ixranor.music.app.friend;

final class FriendInviteItem {
	private String phone;
	private String name;
	// 是否加选中
	private boolean selected;

	/**
	 * Set by the constructor; no member of this class reads it.
	 */
	final FriendInvite owner;

	FriendInviteItem(FriendInvite paramFriendInvite) {
		this.owner = paramFriendInvite;
	}

	public final void setPhone(String paramString) {
		this.phone = paramString;
	}

	public final void setSelected(boolean paramBoolean) {
		this.selected = paramBoolean;
	}

	public final boolean isSelected() {
		return this.selected;
	}

	public final String getPhone() {
		return this.phone;
	}

	public final void setName(String paramString) {
		this.name = paramString;
	}

	public final String getName() {
		return this.name;
	}
}
