/*
 * Fetches one page of gifts for ExchangeList in the background and applies the result on the UI
 * thread. onPreExecute puts the list's loader into its loading state. onPostExecute then uses the
 * result code to append rows and start icon loading, to show an empty state, or to show a message
 * dialog on exchangeMain and return the loader to content.
 */
package com.ixranor.music.app.exchange;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.image.IconLoadTask;
import com.ixranor.music.R;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.DialogUtils;
import com.ixranor.utils.ui.UiHelper;

import java.util.List;

// Async task that loads the exchange gift list from the API.
final class ExchangeListLoadTask extends AsyncTask {
    final ExchangeList list;

    ExchangeListLoadTask(ExchangeList list) {
        this.list = list;
    }

    @Override
    protected final SongListResult doInBackground(Object... params) {
        SongListResult songListResult;
        // Any action other than "gold", null included, requests the paged gift list from the
        // list's current offset and page size; "gold" requests the gold-coin list, whose URL takes
        // no paging arguments.
        if (list.action == null || !list.action.equals("gold")) {
            songListResult = MusicApi.getSongList(ApiUrls.giftListUrl(list.offset, list.pageSize));
        } else {
            int page = list.offset;
            int size = list.pageSize;
            songListResult = MusicApi.getSongList(ApiUrls.goldCoinGiftListUrl());
        }
        return songListResult;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        SongListResult result = (SongListResult) obj;
        super.onPostExecute(result);
        // A result that arrives after the activity is gone is dropped without touching its views.
        if (!UiHelper.isActivityGone(list)) {
            List items = result != null ? result.getSongs() : null;
            if (result != null && items != null && result.getCode() == 200) {
                // An empty page reports "no more" only when rows are already shown. An empty first
                // page shows the empty state.
                if (items.size() > 0) {
                    list.loader.hide();
                    // Rows are appended, so pages accumulate in the adapter; icon loading covers
                    // only this page's items.
                    list.listAdapter.appendItems(items);
                    new IconLoadTask(items, list.listAdapter).execute(new String[]{""});
                } else if (list.listAdapter.getCount() > 0) {
                    list.loader.showEmpty();
                    Toast.makeText(list.getParent(), list.getParent().getString(R.string.loading_no_more), 0).show();
                } else {
                    list.loader.showEmpty();
                }
            } else if (result != null && result.getCode() == 1000) {
                // Code 1000 maps to the no-network message and 500 to the service-error message.
                DialogUtils.showMessageDialog(list.exchangeMain, list.getResources().getString(R.string.loading_no_network));
                list.loader.showContent();
            } else if (result != null && result.getCode() == 500) {
                DialogUtils.showMessageDialog(list.exchangeMain, list.getResources().getString(R.string.loading_service_error));
                list.loader.showContent();
            } else {
                if (!(result == null || result.getCode() == 401)) {
                    result.getCode();
                }
                // Every other case, including a null result, a 200 with no song list, and code
                // 401, ends in the data-error message.
                DialogUtils.showMessageDialog(list.exchangeMain, list.getResources().getString(R.string.loading_data_error));
                list.loader.showContent();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        list.loader.showLoading();
    }
}
