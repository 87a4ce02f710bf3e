package com.ixranor.music.app.share;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

/**
 * 加载图圈列表（一页），追加到分享页的图圈列表中
 */
final class CircleListTask extends AsyncTask {

	final ShareToUs shareToUs;

	CircleListTask(ShareToUs shareToUs) {
		this.shareToUs = shareToUs;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return MusicApi.getSongList(ApiUrls.circleListUrl(shareToUs.userId,
				shareToUs.offset, shareToUs.pageSize));
	}

	@Override
	protected final void onPostExecute(Object result) {
		SongListResult listResult = (SongListResult) result;
		super.onPostExecute(listResult);
		if (UiHelper.isActivityGone(shareToUs)) {
			return;
		}
		if (listResult != null && listResult.getSongs() != null) {
			shareToUs.circleList = listResult.getSongs();
		}
		UiHelper.showSearchResult(shareToUs, listResult,
				shareToUs.circleAdapter, shareToUs.refreshHelper);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		shareToUs.refreshHelper.showLoading();
	}
}
