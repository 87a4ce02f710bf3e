/*
 * Loads a page of the current user's friends in the background, using the list's offset and
 * pageSize. It hands the result to UiHelper.showSearchResult to fill the adapter and loader. The
 * reload layout is hidden before loading and again before the result is shown.
 */
package com.ixranor.music.app.friend;

import android.os.AsyncTask;

import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

final class FriendListLoadTask extends AsyncTask<Object, Integer, SongListResult> {
	
	final FriendList list;
	
	FriendListLoadTask(FriendList onlineList) {
		this.list = onlineList;
	}

	@Override
	protected final SongListResult doInBackground(Object... params) {
		SongListResult result = null;
		result = MusicApi.getSongList(ApiUrls.friendListUrl(AppData.userId, list.offset, list.pageSize));
		return result;
	}

	@Override
	protected final void onPostExecute(SongListResult result) {
		super.onPostExecute(result);
		if (!UiHelper.isActivityGone(list)) {
			FriendList.hideReloadLayout(list);
			UiHelper.showSearchResult(list, result, list.adapter, list.loader);
			// The reload layout comes back only when nothing is listed, the friend count is zero
			// and the server answered with code 200.
			if (list.adapter.isEmpty() && list.itemCount == 0 && result.getCode() == 200) {
				FriendList.showReloadLayout(list);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		list.loader.showLoading();
		FriendList.hideReloadLayout(list);
	}

}
