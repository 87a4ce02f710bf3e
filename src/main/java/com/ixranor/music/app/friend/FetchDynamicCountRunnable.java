/*
 * Background job that fetches the new-update count for the ID held in offset2. It posts that count
 * to the activity's handler as message 2000, which DynamicUpdateHandler reads.
 */
package com.ixranor.music.app.friend;

import android.os.Message;

import com.ixranor.a.util.StringUtils;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;

final class FetchDynamicCountRunnable implements Runnable {
    final FriendDynamic friendDynamic;

    FetchDynamicCountRunnable(FriendDynamic friendDynamic) {
        super();
        this.friendDynamic = friendDynamic;
    }

    @Override
    public final void run() {
        // parseIntOrZero turns the reply text into the count; DynamicUpdateHandler ignores a count
        // of zero or less.
        int count = StringUtils.parseIntOrZero(MusicApi.fetchRaw(ApiUrls.friendNewDynamicCountUrl(this
            .friendDynamic.offset2)).getMessage());
        Message message = new Message();
        message.what = 2000;
        message.obj = count;
        this.friendDynamic.handler.sendMessage(message);
    }
}
