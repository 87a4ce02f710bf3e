/*
 * Dialog button handler that dismisses the dialog and then starts a FriendInviteRequestTask with
 * the stored phone.
 */
package com.ixranor.music.app.friend;

import android.content.DialogInterface;

final class FriendInviteConfirmListener implements DialogInterface.OnClickListener {
	final FriendInvite owner;
	/**
	 * Stays null with the one-argument constructor, which makes the request task invite the
	 * selected contacts; the two-argument form targets one number.
	 */
	private String phone = null;

	public FriendInviteConfirmListener(FriendInvite paramFriendInvite) {
		this.owner = paramFriendInvite;
	}

	public FriendInviteConfirmListener(FriendInvite paramFriendInvite, String paramString) {
		this.owner = paramFriendInvite;
		this.phone = paramString;
	}

	public final void onClick(DialogInterface dialog, int paramInt) {
		dialog.dismiss();
		new FriendInviteRequestTask(owner).execute(new String[] { this.phone });
	}
}
