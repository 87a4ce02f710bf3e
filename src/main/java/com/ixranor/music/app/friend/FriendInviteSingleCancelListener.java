/*
 * Attached by FriendInviteSingleTask as its progress dialog's cancel listener and keeps a
 * reference to that task; onCancel has an empty body.
 */
package com.ixranor.music.app.friend;

import android.content.DialogInterface;

final class FriendInviteSingleCancelListener implements
		DialogInterface.OnCancelListener {
	final FriendInviteSingleTask owner;

	FriendInviteSingleCancelListener(FriendInviteSingleTask paramFriendInviteSingleTask)
	{
		this.owner = paramFriendInviteSingleTask;
	}

	public final void onCancel(DialogInterface paramDialogInterface)
	{
	}
}
