/*
 * Background load of FriendAdd's unfiltered user list. It requests the page at the activity's
 * offset and pageSize from the all-users URL and shows it through the same adapter and refresh
 * helper as LoadFriendsTask, but it never opens the invite dialog on an empty result.
 */
package com.ixranor.music.app.friend;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

final class SearchFriendTask extends AsyncTask {
    final FriendAdd friendAdd;

    SearchFriendTask(FriendAdd friendAdd) {
        super();
        this.friendAdd = friendAdd;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        FriendAdd activity = this.friendAdd;
        return MusicApi.getSongList(ApiUrls.allUserListUrl(activity.offset, activity.pageSize));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        SongListResult result = (SongListResult) obj;
        super.onPostExecute(result);
        FriendAdd activity = this.friendAdd;
        UiHelper.showSearchResult(activity, result, activity.resultAdapter, activity.refreshHelper);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The loading state is shown on the main thread before the request starts.
        this.friendAdd.refreshHelper.showLoading();
    }
}
