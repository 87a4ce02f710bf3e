/*
 * Attached by FriendInviteRequestTask as its progress dialog's cancel listener and keeps a
 * reference to that task; onCancel has an empty body.
 */
package com.ixranor.music.app.friend;

import android.content.DialogInterface;

final class FriendInviteRequestCancelListener implements
		DialogInterface.OnCancelListener {
	final FriendInviteRequestTask owner;

	FriendInviteRequestCancelListener(FriendInviteRequestTask paramFriendInviteRequestTask)
	{
		this.owner = paramFriendInviteRequestTask;
	}

	public final void onCancel(DialogInterface paramDialogInterface)
	{
	}
}
