/*
 * Loads one page of the current user's friend list for PlayShare in the background. The parsed
 * result is handed, with PlayShare's adapter and loading view, to UiHelper.showSearchResult on the
 * UI thread.
 */
package com.ixranor.music.app;

import android.os.AsyncTask;

import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

final class PlayShareLoadTask extends AsyncTask {
	private int page = 1;

	final PlayShare share;

	public PlayShareLoadTask(PlayShare share) {
		this.share = share;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// Page number and page size are read from PlayShare when the task runs.
		String url = ApiUrls.friendListUrl(AppData.userId, share.page, share.pageSize);
		return MusicApi.getSongList(url);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((SongListResult) result);
		SongListResult tmp = (SongListResult) result;
		UiHelper.showSearchResult(share,tmp, share.adapter,
				share.loadingView);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
