/*
 * Loads the songs of the box whose id is in MusicListBox.boxInfo and feeds them to a fresh
 * MusicListAdapter. onPreExecute shows the loading view and installs the new adapter before the
 * request starts. onPostExecute runs only while the box screen is alive: it shows the error state
 * and hides the title and submit button, or shows the title, sets the submit button and hands the
 * result to UiHelper.appendSearchResult.
 */
package com.ixranor.music.app.memberrights;

import android.os.AsyncTask;
import android.view.View;

import java.util.List;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

final class MusicListLoadTask extends AsyncTask<Object, Void, SongListResult> {
    final MusicListBox listBox;

    MusicListLoadTask(MusicListBox listBox) {
        this.listBox = listBox;
    }

    @Override
    protected final SongListResult doInBackground(Object... paras) {
        return MusicApi.getSongList(ApiUrls.musicBoxInfoUrl(
                listBox.boxInfo.getString("id")));
    }

    @Override
    protected final void onPostExecute(SongListResult result) {
        super.onPostExecute(result);
        if (!UiHelper.isActivityGone(listBox)) {
            if (result == null || result.getSongs() == null
                    || result.getCode() != 200) {
                listBox.loadingView.showError();
                listBox.titleView.setVisibility(View.GONE);
                listBox.submitButton.setVisibility(View.GONE);
            } else {
                List<JsonMap> items = result.getSongs();
                listBox.titleView.setVisibility(View.VISIBLE);
                // A non-empty page clears the adapter and shows submit. An empty page shows submit
                // only if the adapter already holds items, and otherwise leaves its visibility
                // unchanged.
                if (items.size() > 0) {
                    listBox.boxAdapter.setItems(null);
                    listBox.submitButton.setVisibility(View.VISIBLE);
                } else if (listBox.boxAdapter.items != null
                        && listBox.boxAdapter.items.size() > 0) {
                    listBox.submitButton.setVisibility(View.VISIBLE);
                }
                UiHelper.appendSearchResult(listBox,
                        result, listBox.boxAdapter,
                        listBox.loadingView);
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        listBox.loadingView.showLoading();
        // Each run installs a new adapter instance, so items held by the adapter of an earlier run
        // are not carried over.
        listBox.listView.setAdapter(listBox.boxAdapter = new MusicListAdapter(listBox));
    }
}
