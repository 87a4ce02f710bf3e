package com.ixranor.music.app.activities19;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

/**
 * 加载上一期中奖前三名，显示在滚动公告中
 */
final class HomeInitTask extends AsyncTask<String, Void, SongListResult> {

	final Active19Home home;

	HomeInitTask(Active19Home home) {
		this.home = home;
	}

	@Override
	protected final SongListResult doInBackground(String... params) {
		return MusicApi.getSongList(ApiUrls.top3Url());
	}

	@Override
	protected final void onPostExecute(SongListResult result) {
		super.onPostExecute(result);
		if (!UiHelper.isActivityGone(home)) {
			home.showNotices(result == null ? null : result.getSongs());
		}
	}
}
