/*
 * Row click listener that FriendFansAdapter attaches to each fan row. It pairs the adapter with
 * the JsonMap of the user shown in that row, and a new one is made on every bind.
 */
package com.ixranor.music.app.friend;

import android.view.View;

import com.ixranor.music.api.parse.JsonMap;

final class FansItemClickListener implements View.OnClickListener {
    final FriendFansAdapter adapter;
    private final JsonMap item;

    FansItemClickListener(FriendFansAdapter adapter, JsonMap item) {
        super();
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        FriendFans friendFans = this.adapter.friendFans;
        JsonMap clickedItem = this.item;
    }
}
