package com.ixranor.music.app.activity;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

final class LoadListTask extends AsyncTask {
    final ActivityList activity;

    LoadListTask(ActivityList activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return MusicApi.getSongList(ApiUrls.activityListUrl(activity.offset,
                activity.pageSize));
    }

    @Override
    protected final void onPostExecute(Object result) {
        SongListResult result2 = (SongListResult) result;
        super.onPostExecute(result2);
        UiHelper.showSearchResult(activity, result2, activity.adapter,
                activity.refresher);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.refresher.showLoading();
    }
}
