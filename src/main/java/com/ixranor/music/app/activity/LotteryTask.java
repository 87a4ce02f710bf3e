package com.ixranor.music.app.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ixranor.display.ToastHelper;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

/**
 * 提交抽奖手机号（带上查询到的当月流量），中奖时弹出结果
 */
final class LotteryTask extends AsyncTask<Object, Void, ApiResult> {

	final LotteryDialog dialog;
	private final String phone;
	private final float flow;
	private ProgressDialog progressDialog;

	LotteryTask(LotteryDialog dialog, String phone, float flow) {
		this.dialog = dialog;
		this.phone = phone;
		this.flow = flow;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		progressDialog = ProgressDialog.show(dialog, null, "正在提交...");
	}

	@Override
	protected final ApiResult doInBackground(Object... params) {
		return MusicApi.fetchParsed(ApiUrls.wardFlowRateUrl(phone, dialog.isFlow, flow));
	}

	@Override
	protected final void onPostExecute(ApiResult result) {
		super.onPostExecute(result);
		if (UiHelper.isActivityGone(dialog)) {
			return;
		}
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (result == null || result.getCode() != 200 || result.getData() == null) {
			ToastHelper.showToast(dialog, "提交失败，请稍后重试！");
		} else if (result.getData().getBoolean("status")) {
			LotteryDialog.showWinDialog(dialog, result.getData().getString("msg"));
		} else {
			ToastHelper.showToast(dialog, result.getData().getString("msg"));
		}
	}
}
