/*
 * Cancel button handler for the greeting action screen; it closes the activity with finish.
 */
package com.ixranor.music.app.friend;

import android.view.View;

final class SendActionCancelListener implements View.OnClickListener {
	final FriendSendAction action;
	
	SendActionCancelListener(FriendSendAction action) {
		this.action = action;
	}

	@Override
	public final void onClick(View v) {
		action.finish();
	}

}
