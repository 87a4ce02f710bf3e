/*
 * Confirm button handler for FriendInvite. When selectedContacts is non-null and non-empty and
 * isFlowDonate is false, it shows the invite dialog. With no selection it falls back to the typed
 * phone number: a blank input gets a toast asking the user to pick at least one friend, and
 * otherwise that number is invited when isFlowDonate is false.
 */
package com.ixranor.music.app.friend;

import android.view.View;

import com.ixranor.a.util.StringUtils;
import com.ixranor.display.ToastHelper;

import java.util.ArrayList;

final class InviteConfirmListener implements View.OnClickListener {
    final FriendInvite friendInvite;

    InviteConfirmListener(FriendInvite friendInvite) {
        super();
        this.friendInvite = friendInvite;
    }

    @Override
    public final void onClick(View view) {
        if(this.friendInvite.selectedContacts != null && !this.friendInvite.selectedContacts
            .isEmpty()) {
            if(this.friendInvite.isFlowDonate) {
                FriendInvite invite = this.friendInvite;
                ArrayList contacts = this.friendInvite.selectedContacts;
            }
            else {
                FriendInvite.showInviteDialog(this.friendInvite);
            }

            return;
        }

        // The typed number is checked only after the selection is found to be null or empty.
        if(StringUtils.isBlank(this.friendInvite.phoneInput.getText().toString())) {
            ToastHelper.showToast(this.friendInvite, "请至少选择一个好友！");
            return;
        }

        if(this.friendInvite.isFlowDonate) {
            new ArrayList<>().add(this.friendInvite.phoneInput.getText().toString());
            FriendInvite invite = this.friendInvite;
            ArrayList contacts = this.friendInvite.selectedContacts;
            return;
        }

        // Reached only when isFlowDonate is false and the phone input is non-blank.
        FriendInvite.invitePhone(this.friendInvite, this.friendInvite.phoneInput.getText()
            .toString());
    }
}
