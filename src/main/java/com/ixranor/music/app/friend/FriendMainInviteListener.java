/*
 * Handles the invite tab button: it marks inviteButton as selected among the main screen's
 * buttons, then switches the content to FriendInvite.
 */
package com.ixranor.music.app.friend;

import android.view.View;

import com.ixranor.utils.ui.UiHelper;

final class FriendMainInviteListener implements View.OnClickListener {
	
	final FriendMain main;

	FriendMainInviteListener(FriendMain friendMain) {
		this.main = friendMain;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.resetSelection(main.buttons, main.inviteButton, main.preDrawListener);
		main.switchTab(FriendInvite.class);
	}

}
