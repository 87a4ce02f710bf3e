/*
 * Loads one page of exchange records for ExchangeMe and applies it on the UI thread, with the same
 * result handling as the gift list. Rows are appended with icon loading and an empty page shows
 * the empty state. Failures show a dialog on exchangeMain before returning the loading view to
 * content.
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

// Async task that loads exchange record data page by page from the API.
final class ExchangeMeLoadTask extends AsyncTask {
    final ExchangeMe owner;

    ExchangeMeLoadTask(ExchangeMe activity) {
        this.owner = activity;
    }

    @Override
    protected final SongListResult doInBackground(Object... params) {
        // offset and pageSize are read when the background work runs, not when the task is
        // created.
        return MusicApi.getSongList(ApiUrls.myGiftListUrl(owner.offset, owner.pageSize));
    }

    @Override
    protected final void onPostExecute(Object obj) {
        SongListResult result = (SongListResult) obj;
        super.onPostExecute(result);
        // Results arriving after the activity is gone are ignored.
        if (!UiHelper.isActivityGone(owner)) {
            if (result != null && result.getSongs() != null && result.getCode() == 200) {
                List items = result.getSongs();
                if (items.size() > 0) {
                    owner.loadingView.hide();
                    owner.adapter.appendItems(items);
                    new IconLoadTask(items, owner.adapter).execute(new String[]{""});
                } else if (owner.adapter.getCount() > 0) {
                    owner.loadingView.showEmpty();
                    // Reached only for an empty later page; the toast uses the parent activity,
                    // and duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(owner.getParent(), owner.getParent().getString(R.string.loading_no_more), 0).show();
                } else {
                    owner.loadingView.showEmpty();
                }

            } else if (result != null && result.getCode() == 1000) {
                // Code 1000 maps to the no-network message and 500 to the service-error message.
                DialogUtils.showMessageDialog(owner.exchangeMain, owner.getResources().getString(R.string.loading_no_network));
                owner.loadingView.showContent();
            } else if (result != null && result.getCode() == 500) {
                DialogUtils.showMessageDialog(owner.exchangeMain, owner.getResources().getString(R.string.loading_service_error));
                owner.loadingView.showContent();
            } else {
                if (!(result == null || result.getCode() == 401)) {
                    result.getCode();
                }
                // Every other case, including a null result and code 401, ends in the data-error
                // message.
                DialogUtils.showMessageDialog(owner.exchangeMain, owner.getResources().getString(R.string.loading_data_error));
                owner.loadingView.showContent();
            }

        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Progress shows before the request. Every outcome replaces it.
        owner.loadingView.showLoading();
    }
}
