/*
 * Reject button of a request row: runs MessageActionTask with accept set to false, which on
 * success stores status "2" in this row's map.
 */
package com.ixranor.music.app.me;

import android.view.View;

import com.ixranor.music.api.parse.JsonMap;

final class MessageRejectClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;
    private final JsonMap item;

    MessageRejectClickListener(MessageListAdapter a, JsonMap i) {
        adapter = a;
        item = i;
    }

    public final void onClick(View view) {
        new MessageActionTask(adapter.messageRequest, item, false).execute(new String[]{""});
    }
}
