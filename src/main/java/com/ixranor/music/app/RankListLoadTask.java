/*
 * Shows RankList's loading view, then fetches the whole billboard list in the background. The
 * parsed result is handed to UiHelper.showSearchResult together with the list's adapter and
 * loading view.
 */
package com.ixranor.music.app;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

final class RankListLoadTask extends AsyncTask {
	final RankList list;

	RankListLoadTask(RankList list) {
		this.list = list;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return MusicApi.getSongList(ApiUrls.billboardListUrl());
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((SongListResult) result);
		SongListResult tmp = (SongListResult) result;
		UiHelper.showSearchResult(list,tmp, list.adapter,
				list.loadingView);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		list.loadingView.showLoading();
	}
}
