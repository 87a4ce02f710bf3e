/*
 * Negative button of the delete dialog built by MessageLongClickListener: it only closes the
 * dialog and leaves the message alone.
 */
package com.ixranor.music.app.me;

import android.content.DialogInterface;

final class MessageDeleteCancelListener implements DialogInterface.OnClickListener {
    final MessageLongClickListener parent;

    MessageDeleteCancelListener(MessageLongClickListener parent) {
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
