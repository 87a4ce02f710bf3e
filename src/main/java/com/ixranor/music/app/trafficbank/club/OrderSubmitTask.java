/*
 * Reports the end of a flow consumption to the server in one of two modes, chosen by the argument
 * count. Two or more arguments mean batch mode: params[0] is a request string sent as is and
 * params[1] is a count. Fewer mean single mode: params[0] is a DownloadItem and the request string
 * is built by ApiUrls.flowDonationFinishUrl. On success onPostExecute marks the activity finished;
 * depending on mode, it also calls addFinishUrl or removeFinishUrl.
 */
package com.ixranor.music.app.trafficbank.club;

import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.trafficbank.club.model.DownloadItem;
import com.ixranor.utils.ui.UiHelper;

final class OrderSubmitTask extends AsyncTask<Object, Void, ApiResult> {
	final TrafficStoreDownloadActivity activity;
	private String orderId = null;
	private int downloadCount = -1;
	private boolean isBatch = false;

	OrderSubmitTask(TrafficStoreDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	protected ApiResult doInBackground(Object... params) {
		ApiResult resp = null;
		if (params != null && params.length > 1) {
			// An empty first argument returns null at once, which onPostExecute reports as a
			// connection failure.
			if (params != null && !"".equals(params[0])) {
				orderId = (String) params[0];
				// params[1] must be a numeric String, e.g. "2" gives 2, or parseInt throws.
				downloadCount = Integer.parseInt((String) params[1]);
				isBatch = true;
				resp = MusicApi.fetchParsedWithRetry(orderId, 3);
			} else {
				return resp;
			}
		} else {
			DownloadItem item = null;
			if (params != null && params.length > 0) {
				item = (DownloadItem) params[0];
			}
			isBatch = false;
			orderId = ApiUrls.flowDonationFinishUrl(AppData.userId,
					item.getSizeMb() + "", item.getPackageId() + "");
			resp = MusicApi.fetchParsedWithRetry(orderId, 3);
		}
		return resp;
	}

	@Override
	protected void onPostExecute(ApiResult result) {
		super.onPostExecute(result);
		if (!UiHelper.isActivityGone(activity)) {
			if (result != null && result.getCode() == 200
					&& result.getData() != null) {
				JsonMap data = result.getData();
				boolean status = data.getBoolean("status");
				int code = data.getInt("code");
				String msg = data.getString("msg");
				if (status && code == 1) {// 订单提交成功
					TrafficStoreDownloadActivity.markFinished(activity);
					// Only batch mode calls removeFinishUrl, passing the count from params[1].
					if (isBatch) {
						activity.removeFinishUrl(downloadCount);
					}
				} else {// 后台返回数据错误
					if (StringUtils.isBlank(msg)) {
						msg = "服务器保存消耗完成状态失败，请联系客服！";
					}
					// Single-mode failures pass their request string to addFinishUrl, here and in
					// every failure branch below; batch failures do not.
					if (!isBatch) {
						activity.addFinishUrl(orderId);
					}
					activity.showConfirmDialog("温馨提示", msg, "确定", "", 0);
				}
			} else if (result != null && result.getCode() == 1000) {// 网络数据错误
				if (!isBatch) {
					activity.addFinishUrl(orderId);
				}
				Toast.makeText(activity.context, "网络连接超时，请联系客服！",
						Toast.LENGTH_LONG).show();
			} else if (result != null && result.getCode() == 500) {// 服务器异常
				if (!isBatch) {
					activity.addFinishUrl(orderId);
				}
				Toast.makeText(activity.context, "提交失败！请联系客服。",
						Toast.LENGTH_LONG).show();
			} else {
				if (!isBatch) {
					activity.addFinishUrl(orderId);
				}
				Toast.makeText(activity.context, "网络连接失败，请联系客服！",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
