/*
 * Asks the server to record the start of a flow consumption for one DownloadItem and, on success,
 * signals a handler to begin the download. onPreExecute shows a blocking progress dialog.
 * doInBackground makes the request and, on status true with code 1, also calls
 * activity.orderSubmit from the worker thread. onPostExecute dismisses the dialog and either posts
 * to the handler or reports the failure.
 */
package com.ixranor.music.app.trafficbank.club;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.ixranor.http.NetConfig;
import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.trafficbank.club.model.DownloadItem;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;

final class FlowConsumeTask extends AsyncTask<Object, Void, ApiResult> {
	final TrafficStoreDownloadActivity activity;
	/**
	 * Set in onPreExecute and dismissed in onPostExecute, but only while the activity is still
	 * present.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * 消耗开始后通知开始断点下载
	 */
	private Handler handler = null;

	public FlowConsumeTask(TrafficStoreDownloadActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	protected ApiResult doInBackground(Object... params) {
		ApiResult resp = null;
		DownloadItem item = null;
		if (params != null) {
			item = (DownloadItem) params[0];
		}
		String imsi = "";
		// User type 1 sends the stored IMSI; any other type sends the device id in its place.
		if (AppData.userType == 1) {
			imsi = AppData.imsiNumber;
		} else {
			imsi = AppData.deviceId;
		}
		if (item != null) {
			String orderId = ApiUrls.flowDonationDownloadUrl(AppData.userId, imsi, item.getSizeMb() + "",
					item.getFileName(), NetConfig.networkType, item.getSizeMb(), item.getPackageId()+"", "1", "001010123456789");
			// 3 is passed as the retry argument of fetchParsedWithRetry.
			resp = MusicApi.fetchParsedWithRetry(orderId, 3);
			JsonMap data = resp.getData();
			if (data != null) {
				boolean status = data.getBoolean("status");
				int code = data.getInt("code");
				data.getString("msg");
				// The same status and code test is repeated in onPostExecute, so one success calls
				// orderSubmit here and sends the handler message there.
				if (status && code == 1) {
					activity.orderSubmit();
				}
			}
		}
		return resp;
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		super.onPostExecute(result);
		if (!UiHelper.isActivityGone(activity)) {
			if (progressDialog != null && progressDialog.isShowing()) {
				DialogUtils.dismissDialog(activity, progressDialog);
			}
			// Only code 200 with data reaches the status check; 1000 shows a timeout toast, 500 a
			// server error toast, and a null result or any other code a connection failure toast.
			if (result != null && result.getCode() == 200
					&& result.getData() != null) {
				JsonMap data = result.getData();
				boolean status = data.getBoolean("status");
				int code = data.getInt("code");
				String msg = data.getString("msg");
				if (status && code == 1) {
					if (handler != null) {
						// An empty message is enough, since DownloadProgressHandler ignores the
						// content.
						handler.obtainMessage().sendToTarget();
					}// 通知，执行新的断点下载
					ToastHelper.showToast(activity.context,
							"已开始进行流量消耗，请留意消耗进度！");
				} else {
					if (StringUtils.isBlank(msg)) {
						msg = "服务器保存消耗开始状态失败，请稍后再试！";
					}
					activity.showConfirmDialog("温馨提示", msg, "确定", "", 0);
				}
			} else if (result != null && result.getCode() == 1000) {// 网络数据错误
				Toast.makeText(activity.context, "网络连接超时，请重试！", Toast.LENGTH_LONG)
						.show();
			} else if (result != null && result.getCode() == 500) {// 服务器异常
				Toast.makeText(activity.context, "服务器异常响应异常！请联系客服。",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(activity.context, "网络连接失败，请重试！", Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(activity.context, "请稍候",
				"正在加载数据...");
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
