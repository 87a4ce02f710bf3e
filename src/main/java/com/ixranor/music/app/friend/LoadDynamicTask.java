/*
 * Loads one page of the user's friend updates off the main thread and shows it in FriendDynamic's
 * list. onPreExecute shows the footer loading state and hides the notice view. doInBackground
 * requests the page for AppData.userId at the activity's offset and pageSize. onPostExecute hands
 * the result to UiHelper.showAndLoadResult when refreshing is set and to showSearchResult
 * otherwise. It then records the first row's ID in offset2, which FetchDynamicCountRunnable uses,
 * and clears refreshing.
 */
package com.ixranor.music.app.friend;

import android.os.AsyncTask;

import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

final class LoadDynamicTask extends AsyncTask {
    final FriendDynamic friendDynamic;

    LoadDynamicTask(FriendDynamic friendDynamic) {
        super();
        this.friendDynamic = friendDynamic;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return MusicApi.getSongList(ApiUrls.messageListUrl(1, AppData.userId, this.friendDynamic.offset, this
            .friendDynamic.pageSize));
    }

    @Override
    protected final void onPostExecute(Object resultObject) {
        SongListResult result = (SongListResult) resultObject;
        super.onPostExecute(result);
        // Skips all UI work if the activity has gone away while the request ran.
        if(!UiHelper.isActivityGone(this.friendDynamic)) {
            FriendDynamic.hideNewDynamicNotice(this.friendDynamic);
            if(this.friendDynamic.refreshing) {
                UiHelper.showAndLoadResult(this.friendDynamic, result, this.friendDynamic.adapter,
                    this.friendDynamic.footerLoader);
                if(this.friendDynamic.adapter.getCount() > 0) {
                    // After a refresh the list scrolls back to the top, but only when there is a
                    // row to select.
                    this.friendDynamic.listView.setSelection(0);
                }
            }
            else {
                UiHelper.showSearchResult(this.friendDynamic, result, this.friendDynamic.adapter,
                    this.friendDynamic.footerLoader);
            }

            // Remember the newest entry's id for the update-count check
            if(this.friendDynamic.adapter.getCount() > 0) {
                this.friendDynamic.offset2 = ((JsonMap) this.friendDynamic.adapter.getItem(0))
                    .getInt("ID");
            }

            // refreshing is cleared once it has been used, so it affects a single load.
            this.friendDynamic.refreshing = false;
            // A 200 reply with an empty list shows the notice view; any other code hides it.
            if(result.getCode() == 200) {
                if(this.friendDynamic.adapter.isEmpty()) {
                    FriendDynamic.showNewDynamicNotice(this.friendDynamic);
                }
            }
            else {
                FriendDynamic.hideNewDynamicNotice(this.friendDynamic);
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        this.friendDynamic.footerLoader.showLoading();
        FriendDynamic.hideNewDynamicNotice(this.friendDynamic);
    }
}
