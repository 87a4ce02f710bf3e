/*
 * Loads one page of messages. onPreExecute shows the loader, and doInBackground fetches
 * messageListUrl for type 2, AppData.userId and the screen's offset and pageSize. onPostExecute
 * runs only while the screen is alive: it prepares each returned map, then hands the result to
 * UiHelper. loading3 decides between reloading with a scroll to the top and the normal
 * showSearchResult path, and is cleared afterwards.
 */
package com.ixranor.music.app.me;

import android.os.AsyncTask;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

import java.util.Iterator;
import java.util.List;

final class MessageLoadTask extends AsyncTask {
    final MeMessageRequest request;

    public MessageLoadTask(MeMessageRequest r) {
        request = r;
    }

    protected final Object doInBackground(Object... params) {
        // offset and pageSize are read when the task runs, so MessageDeleteTask's offset reset
        // must happen before execute.
        String url = ApiUrls.messageListUrl(2, AppData.userId, request.offset, request.pageSize);
        return MusicApi.getSongList(url);
    }

    protected final void onPostExecute(Object obj) {
        SongListResult result = (SongListResult) obj;
        super.onPostExecute(result);

        if (!UiHelper.isActivityGone(request)) {
            if (result != null) {
                List songList = result.getSongs();

                if (songList != null && songList.size() > 0) {
                    for (Iterator iter = songList.iterator(); iter.hasNext(); ) {
                        JsonMap infoMap = (JsonMap) iter.next();
                        String iconStr = infoMap.getString("icon");

                        // Blank icon values and values already starting with "http" are stored
                        // unchanged.
                        if (!StringUtils.isBlank(iconStr) && !iconStr.startsWith("http")) {
                            iconStr = "" + iconStr;
                        }

                        // The icon is stored as the map's URL.
                        infoMap.setUrl(iconStr);
                        // FORWARDUSERID is copied under the key "userId" for each message.
                        infoMap.put("userId", infoMap.getString("FORWARDUSERID"));
                    }
                }
            }

            // loading3 is set by MessageDeleteTask; in this branch the list is reloaded and
            // scrolled back to its first row.
            if (request.loading3) {
                UiHelper.showAndLoadResult(request, result, request.requestAdapter, request.loader);

                // The scroll happens only when the adapter has rows, so an empty result leaves the
                // selection alone.
                if (request.requestAdapter.getCount() > 0) {
                    request.listView.setSelection(0);
                }
            } else {
                UiHelper.showSearchResult(request, result,
                        request.requestAdapter, request.loader);
            }

            // The flag is cleared after every load, so only the load right after a delete takes
            // the reload branch.
            request.loading3 = false;
        }
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        request.loader.showLoading();
    }
}
