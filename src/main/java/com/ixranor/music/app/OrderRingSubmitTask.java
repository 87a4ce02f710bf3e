/*
 * Submits an order for the ring in OrderDialog.ringInfo, with the user id and imsi, while a
 * progress dialog is shown. The ring id, music id and name are read from ringInfo on the worker
 * thread. The reply is reported as a toast. Only a 200 reply with data whose status is true also
 * closes the order dialog.
 */
package com.ixranor.music.app;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ixranor.a.util.StringUtils;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.webview.DialogUtils;

final class OrderRingSubmitTask extends AsyncTask {
	private ProgressDialog progressDialog = null;

	private String imsi;

	private String userId;

	final OrderDialog dialog;

	public OrderRingSubmitTask(OrderDialog dialog, String imsi, String userId) {
		this.dialog = dialog;
		this.imsi = imsi;
		this.userId = userId;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		String url = ApiUrls.crbtOrderUrl(userId, imsi, dialog.ringInfo
				.getString("ringId"),
				dialog.ringInfo.getString("music_id"),
				dialog.ringInfo.getString("name"));
		return MusicApi.fetchParsed(url);
	}

	@Override
	protected final void onPostExecute(Object object) {
		super.onPostExecute((ApiResult) object);
		ApiResult result = (ApiResult) object;
		// The dialog is dismissed only if it is still showing.
		if (progressDialog != null && progressDialog.isShowing()) {
			DialogUtils.dismissDialog(dialog, progressDialog);
		}
		// A null result, a code other than 200 or missing data all fall to the fixed toast in the
		// else branch.
		if (result != null && result.getCode() == 200
				&& result.getData() != null) {
			String msg = result.getData().getString("msg");
			if (result.getData().getBoolean("status")) {
				// In both status branches a blank server message is replaced by a fixed text;
				// otherwise the server's msg is shown.
				ToastHelper.showToast(dialog, StringUtils.isBlank(msg) ? ""
						: msg);
				dialog.finish();
			} else {
				ToastHelper.showToast(dialog, StringUtils.isBlank(msg) ? ""
						: msg);
			}
		} else {
			ToastHelper.showToast(dialog, "");
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog = DialogUtils.showProgressDialog(dialog, null, "");
	}
}
