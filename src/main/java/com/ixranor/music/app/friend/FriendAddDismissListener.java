/*
 * Dialog button listener built with a FriendAdd reference; any button press dismisses the dialog
 * that reported the click.
 */
package com.ixranor.music.app.friend;

import android.content.DialogInterface;

final class FriendAddDismissListener implements DialogInterface.OnClickListener {
    final FriendAdd friendAdd;

    FriendAddDismissListener(FriendAdd friendAdd) {
        super();
        this.friendAdd = friendAdd;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
