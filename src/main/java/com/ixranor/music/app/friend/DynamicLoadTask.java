/*
 * Fetches the next page of the user's activity records off the main thread and feeds it into the
 * page's adapter. The page offset and size come from the page's scroll listener. The loader view
 * moves from loading to content, empty or error depending on the result.
 */
package com.ixranor.music.app.friend;

import android.os.AsyncTask;

import com.ixranor.image.IconLoadTask;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.display.ToastHelper;
import com.ixranor.utils.ui.UiHelper;

import java.util.List;

final class DynamicLoadTask extends AsyncTask<Object, Integer, SongListResult> {
	
	final FriendSelfDynamic page;
	
	DynamicLoadTask(FriendSelfDynamic page) {
		this.page = page;
	}

	@Override
	protected final SongListResult doInBackground(Object... params) {
		SongListResult result = null;
		result = MusicApi.getSongList(ApiUrls.friendDynamicUrl(page.userId, page.scrollListener.loadedCount, page.scrollListener.pageSize));
		return result;
	}

	@Override
	protected final void onPostExecute(SongListResult result) {
		super.onPostExecute(result);
		// Nothing is touched once the activity is gone. A null result or a null list shows the
		// error state. An empty page shows a "no newer data" toast when rows already exist, and
		// otherwise shows the empty state.
		if (!UiHelper.isActivityGone(page)) {
			if (result != null) {
				List<JsonMap> data = result.getSongs();
				if (data != null) {
					if (data.size() > 0) {
						page.loader.showContent();
						page.adapter.appendItems(data);
						// Avatar loading for the new items runs as a separate task after they are
						// appended.
						new IconLoadTask(data, page.adapter).execute("");
					} else if (page.adapter.getCount() > 0) {
						ToastHelper.showToast(page, "无最新数据！");
						page.loader.showContent();
					} else {
						page.loader.showEmpty();
					}
					return;
				}
			}
			page.loader.showError();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		page.loader.showLoading();
	}

}
