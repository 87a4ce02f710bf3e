/*
 * Fetches unread message counts for the personal center on a background thread. On a reply with
 * code 200 and data, it stores the unread system message count and the unread broadcast count in
 * the center, then sends message 1000 to the center's handler.
 */
package com.ixranor.music.app.me;

import android.os.AsyncTask;
import android.os.Message;

import com.ixranor.data.AppData;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;

final class MessageCountTask extends AsyncTask<Object, Object, Object> {
	final PersonalCenter center;

	MessageCountTask(final PersonalCenter personalCenter) {
		center = personalCenter;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String userId = AppData.userId;
		return MusicApi.fetchParsed(ApiUrls.unreadSystemMsgCountUrl());
	}

	@Override
	protected final void onPostExecute(Object ret) {
		ApiResult result = (ApiResult) ret;
		super.onPostExecute(result);
		// A null result, any other code or missing data leaves both counts unchanged and sends no
		// message.
		if (result != null && result.getCode() == 200) {
			JsonMap data = result.getData();
			if (data != null) {
				center.unreadCount = StringUtils.parseIntOrZero(data.getString("msgcount"));
				center.totalCount = StringUtils.parseIntOrZero(data.getString("noReadBroadcastNum"));

				Message message = new Message();
				message.what = 1000;
				center.handler.sendMessage(message);
			}
		}
	}
}
