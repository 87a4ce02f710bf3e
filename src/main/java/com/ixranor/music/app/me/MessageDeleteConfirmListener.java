/*
 * Positive button of the delete dialog. It reads MESSAGEID and FRIEND from the long-pressed item
 * held by the parent listener and starts MessageDeleteTask on the parent's screen with them.
 */
package com.ixranor.music.app.me;

import android.content.DialogInterface;

final class MessageDeleteConfirmListener implements DialogInterface.OnClickListener {
    final MessageLongClickListener parent;

    MessageDeleteConfirmListener(MessageLongClickListener parent) {
        this.parent = parent;
    }

    public final void onClick(DialogInterface dialog, int which) {
        String messageId = parent.item.getString("MESSAGEID");
        String imsiDn = parent.item.getString("FRIEND");
        new MessageDeleteTask(parent.request, messageId, imsiDn).execute(new String[]{""});
    }
}
