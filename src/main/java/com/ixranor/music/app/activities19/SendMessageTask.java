package com.ixranor.music.app.activities19;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

/**
 * 发表一条讨论，成功后清空输入框并从第一页重新加载
 */
final class SendMessageTask extends AsyncTask<String, Void, ApiResult> {

	final Active19Discuss discuss;
	private final String content;

	SendMessageTask(Active19Discuss discuss, String content) {
		this.discuss = discuss;
		this.content = content;
	}

	@Override
	protected final ApiResult doInBackground(String... params) {
		return MusicApi.fetchParsed(ApiUrls.addCommentUrl(discuss.type, content));
	}

	@Override
	protected final void onPostExecute(ApiResult result) {
		super.onPostExecute(result);
		if (UiHelper.isActivityGone(discuss)) {
			return;
		}
		if (result == null || result.getCode() != 200) {
			Toast.makeText(discuss, "发表失败，请重试", Toast.LENGTH_SHORT).show();
			return;
		}
		discuss.messageInput.setText("");
		discuss.page = 0;
		discuss.loadMessages();
	}
}
