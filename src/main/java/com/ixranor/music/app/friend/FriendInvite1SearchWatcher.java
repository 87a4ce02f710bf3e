/*
 * On each edit of the owner's phone input, copies the text into owner.content and starts a new
 * contact load, so the list re-filters as the user types; the other two callbacks do nothing.
 */
package com.ixranor.music.app.friend;

import android.text.Editable;
import android.text.TextWatcher;

final class FriendInvite1SearchWatcher implements TextWatcher {

	final FriendInvite1 owner;

	FriendInvite1SearchWatcher(FriendInvite1 paramFriendAdd) {
		this.owner = paramFriendAdd;
	}

	public final void afterTextChanged(Editable paramEditable) {
		owner.content = owner.phoneInput.getText().toString();
		owner.loadContacts();
	}

	public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
	}

	public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
	}
}
