/*
 * Keeps FriendInvite's search text in step with the phone input. After every edit it copies the
 * input into content, which FriendInviteAdapter highlights, and reloads the contact list.
 */
package com.ixranor.music.app.friend;

import android.text.Editable;
import android.text.TextWatcher;

final class InviteSearchTextWatcher implements TextWatcher {
    final FriendInvite friendInvite;

    InviteSearchTextWatcher(FriendInvite friendInvite) {
        super();
        this.friendInvite = friendInvite;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // content is set before loadContacts, so the reload sees the new text.
        this.friendInvite.content = this.friendInvite.phoneInput.getText().toString();
        this.friendInvite.loadContacts();
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }
}
