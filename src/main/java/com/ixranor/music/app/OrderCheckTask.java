/*
 * Checks whether the OrderDialog user is a cbrt user and, unless the check says the user is not
 * one, fetches the cbrt status for the given phone number. A progress dialog is shown in
 * onPreExecute and dismissed in onPostExecute. A null result sends the user to OpenCbrtDialog,
 * carrying the ring info, and closes the order dialog. Any other result is shown as a toast, and a
 * false status or missing data cancels the countdown and shows the send button again.
 */
package com.ixranor.music.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.IntentParams;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;

final class OrderCheckTask extends AsyncTask {
	ProgressDialog progressDialog;

	private String phoneNumber = null;

	final OrderDialog dialog;

	public OrderCheckTask(OrderDialog dialog, String phoneNumber) {
		this.dialog = dialog;
		this.phoneNumber = phoneNumber;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// 获取彩铃用户身份
		String url = ApiUrls.isCbrtUserUrl(dialog.userPhone);
		// The membership check uses dialog.userPhone, while the status fetch below uses the number
		// passed to the constructor.
		ApiResult user = MusicApi.fetchParsed(url);
		// status为true是彩铃用户
		if (user.getCode() == 200 && user.getData() != null
				&& !user.getData().getBoolean("status")) {
			// Null tells onPostExecute the user must open cbrt first; any other code, missing data
			// or a true status falls through to the status fetch.
			return null;
		}

		return MusicApi.fetchParsed(ApiUrls.cbrtStatusUrl(phoneNumber));
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute((ApiResult) result);
		ApiResult data = (ApiResult) result;
		if (!UiHelper.isActivityGone(dialog)) {
			DialogUtils.dismissDialog(dialog, progressDialog);
			// 非彩铃用户则进入彩铃办理界面
			if (data == null) {
				Intent openCbrt = new Intent(dialog, OpenCbrtDialog.class);
				// Copies the ring info into the intent, so OpenCbrtDialog gets the same ring the
				// user was ordering.
				openCbrt = IntentParams.putParamsToIntent(openCbrt, dialog.ringInfo);
				openCbrt.putExtra("dialogTitle", "");
				openCbrt.putExtra("tip", "您还不是彩铃用户，请先开通彩铃！");
				dialog.startActivity(openCbrt);
				// Finishing the order dialog leaves OpenCbrtDialog in its place.
				dialog.finish();
			} else {
				if (data.getData() != null) {
					JsonMap dataMap = data.getData();
					boolean status = dataMap.getBoolean("status");
					Toast.makeText(dialog, dataMap.getString("msg"),
							Toast.LENGTH_LONG).show();
					// A true status only shows the message and leaves the countdown running.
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
					dialog.sendButton.setVisibility(View.VISIBLE);
					dialog.countdownText.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog = DialogUtils.showProgressDialog(dialog, null, "");
	}
}
