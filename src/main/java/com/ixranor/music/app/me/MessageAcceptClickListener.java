/*
 * Accept button of a request row: runs MessageActionTask with accept set to true for this row's
 * message map, through the adapter's owning screen.
 */
package com.ixranor.music.app.me;

import android.view.View;

import com.ixranor.music.api.parse.JsonMap;

final class MessageAcceptClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;
    private final JsonMap item;

    MessageAcceptClickListener(MessageListAdapter a, JsonMap i) {
        adapter = a;
        item = i;
    }

    public final void onClick(View view) {
        new MessageActionTask(adapter.messageRequest, item, true).execute(new String[]{""});
    }
}
