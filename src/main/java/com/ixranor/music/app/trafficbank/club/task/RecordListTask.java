package com.ixranor.music.app.trafficbank.club.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.http.NetConfig;
import com.ixranor.music.R;
import com.ixranor.music.app.trafficbank.club.net.HttpResponse2;

/**
 * 加载一页记录：显示提示框，请求 url，成功(200)后交给 onRecordsLoaded，否则提示网络错误
 */
public abstract class RecordListTask extends AsyncTask<String, Void, HttpResponse2> {

	protected final Context context;
	private final String url;
	private final String message;
	private ProgressDialog dialog;

	public RecordListTask(Context context, String url, String message) {
		this.context = context;
		this.url = url;
		this.message = message;
	}

	@Override
	protected void onPreExecute() {
		dialog = ProgressDialog.show(context, null, message);
	}

	@Override
	protected HttpResponse2 doInBackground(String... params) {
		return NetConfig.queryTrafficBank(url);
	}

	@Override
	protected void onPostExecute(HttpResponse2 response) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (response != null && response.getStatusCode() == 200) {
			onRecordsLoaded(response);
		} else {
			Toast.makeText(context, R.string.net_link_error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 请求成功后处理返回的记录
	 */
	protected void onRecordsLoaded(HttpResponse2 response) {
	}
}
