/*
 * Loads the friend total and online count for the FriendList header. The background step writes
 * both numbers straight into the list's itemCount and pageIndex fields and returns null. For that
 * reason onPostExecute reads those fields rather than its argument.
 */
package com.ixranor.music.app.friend;

import android.os.AsyncTask;
import android.view.View;

import com.ixranor.a.util.StringUtils;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

final class FriendCountLoadTask extends AsyncTask<Object, Integer, ApiResult> {
	
	final FriendList list;
	
	FriendCountLoadTask(FriendList onlineList) {
		this.list = onlineList;
	}

	@Override
	protected final ApiResult doInBackground(Object... params) {
		ApiResult result = MusicApi.fetchParsed(ApiUrls.friendsOnlineUrl(list.userId));
		if (result.getData() != null) {
			list.itemCount = StringUtils.parseIntOrZero(result.getData().getString("sun"));
			list.pageIndex = StringUtils.parseIntOrZero(result.getData().getString("onLine"));
		}
		return null;
	}

	@Override
	protected final void onPostExecute(ApiResult result) {
		super.onPostExecute(result);
		if (!UiHelper.isActivityGone(list)) {
			// The header is made visible only when at least one friend is counted, but its text is
			// updated whenever the activity is still present.
			if (list.itemCount > 0) {
				list.headerText.setVisibility(View.VISIBLE);
			}
			list.headerText.setText("共计"+list.itemCount+"名好友,"+list.pageIndex+"名在线.");
		}
		
	}

}
