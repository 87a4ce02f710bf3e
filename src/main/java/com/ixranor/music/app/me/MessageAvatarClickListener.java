/*
 * Set by MessageListAdapter on the avatar of every ordinary, non-request row; it keeps a reference
 * to that adapter.
 */
package com.ixranor.music.app.me;

import android.view.View;

/**
 * 普通消息头像的点击监听器,目前点击不做任何处理.
 */
final class MessageAvatarClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;

    MessageAvatarClickListener(MessageListAdapter messageListAdapter) {
        adapter = messageListAdapter;
    }

    public final void onClick(View view) {
    }
}
