/*
 * Runs FriendAdd's user search in the background using the five searchArgs plus offset and
 * pageSize. It shows the page through UiHelper.showSearchResult and opens the invite dialog when
 * the result adapter ends up empty.
 */
package com.ixranor.music.app.friend;

import android.os.AsyncTask;

import com.ixranor.a.util.StringUtils;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

final class LoadFriendsTask extends AsyncTask {
    final FriendAdd friendAdd;

    LoadFriendsTask(FriendAdd friendAdd) {
        super();
        this.friendAdd = friendAdd;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        FriendAdd activity = this.friendAdd;
        // searchArgs must hold at least five entries; the first three are URL-encoded, while the
        // fourth and fifth go into the URL as they are.
        return MusicApi.getSongList(ApiUrls.searchUserUrl(StringUtils.urlEncode(activity.searchArgs[0]), StringUtils.urlEncode(activity.searchArgs[1]), StringUtils.urlEncode(activity.searchArgs[2]), activity.searchArgs[3], activity.searchArgs[4], activity.offset, activity.pageSize));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        SongListResult result = (SongListResult) obj;
        super.onPostExecute(result);
        FriendAdd activity = this.friendAdd;
        UiHelper.showSearchResult(activity, result, activity.resultAdapter, activity.refreshHelper);
        // The adapter is checked for null first; an empty list after the page is shown triggers
        // the invite prompt.
        if(this.friendAdd.resultAdapter != null && this.friendAdd.resultAdapter.isEmpty()) {
            FriendAdd.showInviteDialog(this.friendAdd);
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.friendAdd.refreshHelper.showLoading();
    }
}
