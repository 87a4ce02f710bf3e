/*
 * Caches the avatar, name and status views of one FriendAddAdapter row, so recycled rows skip the
 * view lookups.
 */
package com.ixranor.music.app.friend;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendAddViewHolder {
    ImageView avatarView;
    final FriendAddAdapter adapter;
    TextView nameView;
    TextView statusView;

    FriendAddViewHolder(FriendAddAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
