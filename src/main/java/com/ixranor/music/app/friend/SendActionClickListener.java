/*
 * Button handler that asks the greeting action screen to load its action list through loadActions.
 */
package com.ixranor.music.app.friend;

import android.view.View;

final class SendActionClickListener implements View.OnClickListener {
	final FriendSendAction action;
	
	SendActionClickListener(FriendSendAction action) {
		this.action = action;
	}

	@Override
	public final void onClick(View v) {
		action.loadActions();
	}

}
