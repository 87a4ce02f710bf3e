/*
 * Fetches one page of the FriendFans list for the activity's userId, offset and pageSize in the
 * background. It hands the result to UiHelper.showSearchResult together with the adapter and the
 * footer loader, whose loading state is shown before the request starts.
 */
package com.ixranor.music.app.friend;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

final class LoadFansTask extends AsyncTask {
    final FriendFans friendFans;

    LoadFansTask(FriendFans friendFans) {
        super();
        this.friendFans = friendFans;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        FriendFans activity = this.friendFans;
        return MusicApi.getSongList(ApiUrls.friendListUrl(activity.userId, activity.offset, activity.pageSize));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        SongListResult result = (SongListResult) obj;
        // The cast assumes doInBackground returned a SongListResult, which MusicApi.getSongList
        // provides.
        super.onPostExecute(result);
        FriendFans activity = this.friendFans;
        UiHelper.showSearchResult(activity, result, activity.adapter, activity.footerLoader);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground, so the footer shows loading while the
        // request is pending.
        this.friendFans.footerLoader.showLoading();
    }
}
