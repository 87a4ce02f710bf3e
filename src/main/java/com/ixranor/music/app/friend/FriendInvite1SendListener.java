/*
 * Handles FriendInvite1's send button. When at least one contact is selected, it calls
 * finishIfSelected. When nothing is selected and the phone box is blank, it shows a toast asking
 * for at least one friend. Otherwise it sends the typed number to invitePhone, except in
 * flow-donate mode.
 */
package com.ixranor.music.app.friend;

import android.view.View;

import com.ixranor.a.util.StringUtils;
import com.ixranor.display.ToastHelper;

import java.util.ArrayList;

final class FriendInvite1SendListener implements View.OnClickListener {

	final FriendInvite1 owner;

	FriendInvite1SendListener(FriendInvite1 paramFriendInvite) {
		this.owner = paramFriendInvite;
	}

	public final void onClick(View paramView) {
		// 先判断是否有选择好友
		if (this.owner.selectedContacts != null && !this.owner.selectedContacts.isEmpty()) {
			if (this.owner.isFlowDonate) {
				// 流量赠送模式下不做发送
				ArrayList list = this.owner.selectedContacts;
			} else {
				FriendInvite1.finishIfSelected(this.owner);
			}
		} else if (StringUtils.isBlank(owner.phoneInput.getText().toString())) {
			ToastHelper.showToast(this.owner, "请至少选择一个好友！");
		} else {
			if (this.owner.isFlowDonate) {
				// 流量赠送模式下只收集号码，不做发送
				ArrayList<String> list = new ArrayList<String>();
				list.add(owner.phoneInput.getText().toString());
				ArrayList selected = this.owner.selectedContacts;
			} else {
				FriendInvite1.invitePhone(this.owner, owner.phoneInput.getText().toString());
			}
		}
	}
}
