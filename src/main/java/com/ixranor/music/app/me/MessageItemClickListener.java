/*
 * Set by MessageListAdapter on the avatar of each request row; it keeps a reference to that
 * adapter.
 */
package com.ixranor.music.app.me;

import android.view.View;

final class MessageItemClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;

    MessageItemClickListener(MessageListAdapter messageListAdapter) {
        adapter = messageListAdapter;
    }

    public final void onClick(View v) {
        // 申请消息头像点击暂不处理
    }
}
