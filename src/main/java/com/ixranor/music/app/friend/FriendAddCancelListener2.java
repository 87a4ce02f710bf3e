/*
 * Dialog button listener for a FriendAdd dialog; whichever button index is passed, the press
 * dismisses the dialog.
 */
package com.ixranor.music.app.friend;

import android.content.DialogInterface;

final class FriendAddCancelListener2 implements DialogInterface.OnClickListener {
    final FriendAdd friendAdd;

    FriendAddCancelListener2(FriendAdd friendAdd) {
        super();
        this.friendAdd = friendAdd;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
