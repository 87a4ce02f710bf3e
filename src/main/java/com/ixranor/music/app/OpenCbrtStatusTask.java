/*
 * Asks the server, off the UI thread, for the cbrt status of one phone number and reports the
 * reply as a toast on OpenCbrtDialog. When the reply carries data with a false status, or carries
 * no data, the dialog's timer is cancelled and its countdown text is swapped for the send button,
 * so the user can send again without waiting for the countdown.
 */
package com.ixranor.music.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

final class OpenCbrtStatusTask extends AsyncTask {
	private String phoneNumber = null;

	final OpenCbrtDialog dialog;

	public OpenCbrtStatusTask(OpenCbrtDialog dialog, String phoneNumber) {
		this.dialog = dialog;
		this.phoneNumber = phoneNumber;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String url = ApiUrls.cbrtStatusUrl(phoneNumber);
		return MusicApi.fetchParsed(url);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((ApiResult) result);
		ApiResult data = (ApiResult) result;
		// The request can finish after the dialog activity is gone, so all toast and view updates
		// are skipped in that case.
		if (!UiHelper.isActivityGone(dialog)) {
			if (data != null && data.getData() != null) {
				JsonMap dataMap = data.getData();
				boolean status = dataMap.getBoolean("status");
				Toast.makeText(dialog, dataMap.getString("msg"),
						Toast.LENGTH_LONG).show();
				// A true status only shows the server message; the countdown keeps running.
				if (!status) {
					// 取消定时器
					if (dialog.timer != null) {
						dialog.timer.cancel();
						dialog.sendButton.setVisibility(View.VISIBLE);
						dialog.countdownText.setVisibility(View.GONE);
					}
				}
			} else {
				Toast.makeText(dialog,
						"",
						Toast.LENGTH_LONG).show();
				// 取消定时器
				dialog.timer.cancel();
				// Same reset as the false-status path, reached when the reply or its data is null.
				dialog.sendButton.setVisibility(View.VISIBLE);
				dialog.countdownText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
