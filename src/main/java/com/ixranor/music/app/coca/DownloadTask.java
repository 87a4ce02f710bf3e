package com.ixranor.music.app.coca;

import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;

/**
 * 下载前向服务器登记本次下载。参数：（应用编号，""，下载地址，网络类型，类型，已下载大小）和手机号。
 * 服务器同意（status 为 true）后通知 handler 开始下载，否则提示服务器的消息。
 */
final class DownloadTask extends AsyncTask<Object, Void, ApiResult> {

	final CocaActivity activity;

	private final Handler handler;

	DownloadTask(CocaActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	protected ApiResult doInBackground(Object... args) {
		String[] params = (String[]) args[0];
		String phone = (String) args[1];
		return MusicApi.fetchParsed(ApiUrls.flowDonationDownloadUrl(AppData.userId, phone, params[5], params[2],
				params[3], 0, params[0], params[4], AppData.imsiNumber));
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		super.onPostExecute(result);
		if (result != null && result.getCode() == 200 && result.getData() != null) {
			if (result.getData().getBoolean("status")) {
				handler.sendEmptyMessage(1);
			} else {
				Toast.makeText(activity, result.getData().getString("msg"), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
