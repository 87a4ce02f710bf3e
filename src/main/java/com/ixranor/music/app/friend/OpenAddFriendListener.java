/*
 * Click handler on FriendDynamic that starts FriendMain with the boolean extra "add" set to true,
 * which FriendMain can read when it opens.
 */
package com.ixranor.music.app.friend;

import android.content.Intent;
import android.view.View;

final class OpenAddFriendListener implements View.OnClickListener {
    final FriendDynamic friendDynamic;

    OpenAddFriendListener(FriendDynamic friendDynamic) {
        super();
        this.friendDynamic = friendDynamic;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.friendDynamic, FriendMain.class);
        intent.putExtra("add", true);
        this.friendDynamic.startActivity(intent);
    }
}
