/*
 * Click handler that asks FriendDynamic to load its next page, leaving refreshing and the offset
 * untouched, unlike DynamicUpdateHandler.
 */
package com.ixranor.music.app.friend;

import android.view.View;

final class RefreshDynamicListener implements View.OnClickListener {
    final FriendDynamic friendDynamic;

    RefreshDynamicListener(FriendDynamic friendDynamic) {
        super();
        this.friendDynamic = friendDynamic;
    }

    @Override
    public final void onClick(View view) {
        this.friendDynamic.loadNextPage();
    }
}
