/*
 * Caches the child views of one plain me_message_row. Its class in the view tag is what
 * MessageListAdapter checks before reusing the view for a non-request message.
 */
package com.ixranor.music.app.me;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MessageViewHolder {
    ImageView avatarView;

    TextView nameView;

    TextView timeView;

    TextView contentView;

    ImageView actionIcon;

    LinearLayout contentLayout;

    final MessageListAdapter adapter;

    MessageViewHolder(MessageListAdapter messageListAdapter) {
        adapter = messageListAdapter;
    }
}
