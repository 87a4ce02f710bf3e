/*
 * Toggles one contact's selection on the invite screen. It updates the entry flag, the checkbox
 * background and the screen's shared selectedContacts list of user ids, then relabels the send
 * button with the new count.
 */
package com.ixranor.music.app.friend;

import android.view.View;

import com.ixranor.music.R;

import java.util.ArrayList;

final class InviteToggleListener implements View.OnClickListener {
	final FriendInvite1 invite;
	
	InviteEntry item = null;
	View toggleView = null;
	
	public InviteToggleListener(FriendInvite1 invite, InviteEntry item, View toggleView) {
		this.invite = invite;
		this.item = item;
		this.toggleView = toggleView;
	}

	@Override
	public final void onClick(View v) {
		// The shared list is created lazily on the first toggle by any entry.
		if (invite.selectedContacts == null) {
			invite.selectedContacts = new ArrayList<String>(5);
		}
		String userId = item.getUserId();
		if (item.isSelected()) {
			item.setSelected(false);
			// remove drops one matching id, so a select followed by a deselect leaves the list as
			// it was.
			invite.selectedContacts.remove(userId);
			toggleView.setBackgroundResource(R.drawable.zb_contact_box_off);
		} else {
			item.setSelected(true);
			invite.selectedContacts.add(userId);
			toggleView.setBackgroundResource(R.drawable.zb_contact_box_on);
		}
		int count = invite.selectedContacts.size();
		
		// The label format depends on isFlowDonate; for example, three selected contacts fill the
		// chosen format with 3.
		if (invite.isFlowDonate) {
			invite.sendButton.setText(invite.getString(R.string.zb_invite_flow_donate, count));
		} else {
			invite.sendButton.setText(invite.getString(R.string.zb_invite_send_format, count));
		}
	}
	
}
