package com.ixranor.music.app.friend;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a FriendFans row's avatar, name and status views in the row tag.
 */
final class FriendFansViewHolder {
    ImageView avatarView;
    final FriendFansAdapter adapter;
    TextView nameView;
    TextView statusView;

    FriendFansViewHolder(FriendFansAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
