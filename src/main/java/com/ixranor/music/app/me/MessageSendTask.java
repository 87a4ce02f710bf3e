package com.ixranor.music.app.me;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;

/**
 * 向当前好友发送一条消息，成功后清空输入框并从第一页刷新聊天记录
 */
final class MessageSendTask extends AsyncTask<Object, Object, Object> {
	final MeMessageHistory history;
	private final String text;
	private ProgressDialog progressDialog = null;

	MessageSendTask(MeMessageHistory history, String text) {
		this.history = history;
		this.text = text;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String myName = AppData.getCurrentUser() == null ? "" : AppData.getCurrentUser().getString("nick_name");
		return MusicApi.fetchParsed(ApiUrls.sendMsgUrl(history.requestParams.getString("FORWARDUSERID"), text,
				myName, history.requestParams.getString("FORWARDNICKNAME")));
	}

	@Override
	protected final void onPostExecute(Object object) {
		ApiResult result = (ApiResult) object;
		super.onPostExecute(result);
		if (UiHelper.isActivityGone(history)) {
			return;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			DialogUtils.dismissDialog(history, progressDialog);
		}
		if (result != null && result.getCode() == 200) {
			history.inputEdit.setText("");
			history.pageIndex = 0;
			history.refreshing = true;
			history.loadHistory();
		} else {
			Toast.makeText(history, "", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(history, null, "");
	}
}
