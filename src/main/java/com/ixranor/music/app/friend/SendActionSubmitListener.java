/*
 * Submit button handler that starts a new SendInviteTask for the greeting action screen on each
 * tap.
 */
package com.ixranor.music.app.friend;

import android.view.View;

final class SendActionSubmitListener implements View.OnClickListener {
	final FriendSendAction action;
	
	SendActionSubmitListener(FriendSendAction action) {
		this.action = action;
	}

	@Override
	public final void onClick(View v) {
		new SendInviteTask(action).execute("");
	}

}
