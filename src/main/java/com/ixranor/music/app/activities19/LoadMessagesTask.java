package com.ixranor.music.app.activities19;

import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

import java.util.List;

/**
 * 加载一页讨论（page为0时替换列表，否则追加），并记下最后一条的编号供新消息轮询
 */
final class LoadMessagesTask extends AsyncTask<String, Void, SongListResult> {

	final Active19Discuss discuss;
	private int page;

	LoadMessagesTask(Active19Discuss discuss) {
		this.discuss = discuss;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		discuss.loading = true;
		page = discuss.page;
		if (page == 0) {
			discuss.refreshView.showLoading();
		}
	}

	@Override
	protected final SongListResult doInBackground(String... params) {
		return MusicApi.getSongList(ApiUrls.chatLogUrl(discuss.type, page * discuss.pageSize,
				discuss.pageSize));
	}

	@Override
	protected final void onPostExecute(SongListResult result) {
		super.onPostExecute(result);
		discuss.loading = false;
		if (UiHelper.isActivityGone(discuss)) {
			return;
		}
		if (result == null || result.getCode() != 200) {
			discuss.refreshView.showError();
			return;
		}
		discuss.refreshView.hide();
		List list = result.getSongs();
		discuss.noMore = list.size() < discuss.pageSize;
		if (page == 0) {
			discuss.messageAdapter.setItems(list);
		} else {
			discuss.messageAdapter.appendItems(list);
		}
		discuss.saveLastMessageId(list);
	}
}
