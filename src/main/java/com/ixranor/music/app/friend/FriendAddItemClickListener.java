/*
 * Click listener that FriendAddAdapter sets on every search result row. It carries the adapter and
 * the JsonMap of the user shown in that row, and a new one is created on each bind.
 */
package com.ixranor.music.app.friend;

import android.view.View;

import com.ixranor.music.api.parse.JsonMap;

final class FriendAddItemClickListener implements View.OnClickListener {
    final FriendAddAdapter adapter;
    private final JsonMap item;

    FriendAddItemClickListener(FriendAddAdapter adapter, JsonMap item) {
        super();
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        FriendAdd friendAdd = this.adapter.friendAdd;
        JsonMap clickedItem = this.item;
    }
}
