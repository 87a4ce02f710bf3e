/*
 * Holds one FriendInviteAdapter row's label and check icon views, looked up once when the row is
 * inflated.
 */
package com.ixranor.music.app.friend;

import android.widget.ImageView;
import android.widget.TextView;

final class InviteViewHolder {
    ImageView iconView;
    final FriendInviteAdapter adapter;
    TextView nameView;

    InviteViewHolder(FriendInviteAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
