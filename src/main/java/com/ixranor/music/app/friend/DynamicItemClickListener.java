/*
 * Click listener that FriendDynamicAdapter creates for the avatar of each friend update row,
 * holding the adapter that built that row.
 */
package com.ixranor.music.app.friend;

import android.view.View;

final class DynamicItemClickListener implements View.OnClickListener {
    final FriendDynamicAdapter adapter;

    DynamicItemClickListener(FriendDynamicAdapter friendDynamicAdapter) {
        super();
        this.adapter = friendDynamicAdapter;
    }

    @Override
    public final void onClick(View view) {
    }
}
