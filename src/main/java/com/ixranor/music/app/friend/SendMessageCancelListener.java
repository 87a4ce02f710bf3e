/*
 * Cancel button handler for the message screen; each tap closes the activity with finish.
 */
package com.ixranor.music.app.friend;

import android.view.View;

final class SendMessageCancelListener implements View.OnClickListener {
	final FriendSendMessage activity;
	
	SendMessageCancelListener(FriendSendMessage activity) {
		this.activity= activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
