/*
 * Loads the activity list for the type given as the first execute argument and shows it in
 * MemberRightsMain in banner mode. onPreExecute switches the loading view to its loading state.
 * onPostExecute runs only while the activity is alive: it shows an error, or builds a new
 * MemberRightsAdapter with the byte flag and fills it with the returned songs.
 */
package com.ixranor.music.app.memberrights;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

final class FilteredRightsLoadTask extends AsyncTask<String, Void, SongListResult> {

    final MemberRightsMain activity;

    public FilteredRightsLoadTask(MemberRightsMain memberRightsMain) {
        this.activity = memberRightsMain;
    }

    @Override
    protected SongListResult doInBackground(String... params) {
        // Callers must pass at least one argument; params[0] is the type placed into the request
        // URL.
        return MusicApi.getSongList(ApiUrls.activityByTypeUrl(params[0]));
    }

    @Override
    protected void onPostExecute(SongListResult result) {
        super.onPostExecute(result);
        // Skipping when the activity is gone keeps the result from touching views of a closed
        // screen.
        if (!UiHelper.isActivityGone(activity)) {
            if (result == null || result.getSongs() == null
                    || result.getCode() != 200) {
                activity.loadingView.showError();
            } else {
                activity.loadingView.showContent();
                // The byte argument picks the banner-mode constructor, so rows show name,
                // banner_url and pro_content and open OrderBusinessDetail.
                activity.contentList.setAdapter(activity.listAdapter = new MemberRightsAdapter(activity,
                        (byte) 0));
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
