/*
 * Loads the rights list for AppData.userId and shows it in MemberRightsMain with a plain-mode
 * MemberRightsAdapter. The flow matches FilteredRightsLoadTask: loading state first; then, only
 * while the activity is alive, an error for a null result, null songs or a code other than 200, or
 * else a new adapter filled with the songs.
 */
package com.ixranor.music.app.memberrights;

import android.os.AsyncTask;

import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

/**
 * 权益信息查询
 */
final class RightsListLoadTask extends AsyncTask<Object, Void, SongListResult> {

    final MemberRightsMain activity;

    RightsListLoadTask(MemberRightsMain memberRightsMain) {
        this.activity = memberRightsMain;
    }

    @Override
    protected SongListResult doInBackground(Object... notused) {
        return MusicApi.getSongList(ApiUrls.mpInfoListUrl(AppData.userId));
    }

    @Override
    protected void onPostExecute(SongListResult result) {
        super.onPostExecute(result);
        if (!UiHelper.isActivityGone(activity)) {
            if (result == null || result.getSongs() == null
                    || result.getCode() != 200) {
                activity.loadingView.showError();
            } else {
                activity.loadingView.showContent();
                // The one-argument constructor gives plain mode, whose rows open RightsItemInfo.
                activity.contentList.setAdapter(activity.listAdapter = new MemberRightsAdapter(activity));
                activity.listAdapter.setItems(result.getSongs());
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.loadingView.showLoading();
    }

}
