/*
 * Click handler that makes FriendFans load its next page through loadNextPage, leaving the paging
 * state to the activity.
 */
package com.ixranor.music.app.friend;

import android.view.View;

final class RefreshFansListener implements View.OnClickListener {
    final FriendFans friendFans;

    RefreshFansListener(FriendFans friendFans) {
        super();
        this.friendFans = friendFans;
    }

    @Override
    public final void onClick(View view) {
        this.friendFans.loadNextPage();
    }
}
