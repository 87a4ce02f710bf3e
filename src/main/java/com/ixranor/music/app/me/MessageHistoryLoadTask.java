package com.ixranor.music.app.me;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

import java.util.List;

/**
 * 加载与好友的聊天记录：pageIndex为0或刷新时替换列表，否则追加下一页
 */
final class MessageHistoryLoadTask extends AsyncTask<Object, Object, Object> {
	final MeMessageHistory history;
	private final String friendUserId;

	MessageHistoryLoadTask(MeMessageHistory history, String friendUserId) {
		this.history = history;
		this.friendUserId = friendUserId;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return MusicApi.getSongList(ApiUrls.friendMsgListUrl(friendUserId, history.pageIndex, history.pageSize));
	}

	@Override
	protected final void onPostExecute(Object object) {
		SongListResult result = (SongListResult) object;
		super.onPostExecute(result);
		if (UiHelper.isActivityGone(history)) {
			return;
		}
		history.loadState = 0;
		if (result == null || result.getCode() != 200 || result.getSongs() == null) {
			history.refreshing = false;
			history.loader.showError();
			return;
		}
		List songs = result.getSongs();
		history.loader.hide();
		if (history.refreshing || history.pageIndex == 0) {
			history.historyAdapter.setItems(songs);
		} else {
			history.historyAdapter.appendItems(songs);
		}
		history.historyAdapter.notifyDataSetChanged();
		history.refreshing = false;
		history.pageIndex += songs.size();
		history.hasMore = songs.size() >= history.pageSize;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		history.loadState = 1;
		if (history.historyAdapter.getCount() == 0) {
			history.loader.showLoading();
		}
	}
}
