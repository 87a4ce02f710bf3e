/*
 * Caches the child views of one me_message_request_row so that a recycled row skips findViewById.
 * MessageListAdapter fills the fields and stores the holder as the view tag, where its class marks
 * the view as a request row.
 */
package com.ixranor.music.app.me;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class MessageRequestViewHolder {
    ImageView avatarView;

    TextView nameView;

    TextView timeView;

    TextView contentView;

    Button acceptButton;

    Button rejectButton;

    TextView statusView;

    ImageView actionIcon;

    LinearLayout contentLayout;

    final MessageListAdapter adapter;

    MessageRequestViewHolder(MessageListAdapter messageListAdapter)
    {
        adapter = messageListAdapter;
    }
}
