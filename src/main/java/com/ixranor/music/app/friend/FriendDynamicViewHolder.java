/*
 * Holds the avatar, nickname, time, information and online views of one FriendDynamicAdapter row,
 * found once when the row is inflated and reused afterwards.
 */
package com.ixranor.music.app.friend;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendDynamicViewHolder {
    ImageView avatarView;
    final FriendDynamicAdapter adapter;
    TextView infoView;
    TextView nicknameView;
    TextView onlineView;
    TextView timeView;

    FriendDynamicViewHolder(FriendDynamicAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
