/*
 * Attached by FriendInviteSmsTask as its progress dialog's cancel listener and keeps a reference
 * to that task; onCancel has an empty body.
 */
package com.ixranor.music.app.friend;

import android.content.DialogInterface;

final class FriendInviteSmsCancelListener implements DialogInterface.OnCancelListener {

	final FriendInviteSmsTask owner;

	FriendInviteSmsCancelListener(FriendInviteSmsTask paramFriendInviteSmsTask) {
		this.owner = paramFriendInviteSmsTask;
	}

	public final void onCancel(DialogInterface paramDialogInterface) {
	}
}
