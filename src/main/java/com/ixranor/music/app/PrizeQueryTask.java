package com.ixranor.music.app;

import android.os.AsyncTask;

import com.ixranor.display.ToastHelper;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.DialogUtils;
import com.ixranor.utils.ui.UiHelper;

/**
 * 营业厅奖品查询：按输入的领奖码查询中奖情况，结果以对话框显示
 */
final class PrizeQueryTask extends AsyncTask {
	private String code;

	final StaffLogin activity;

	PrizeQueryTask(StaffLogin activity, String code) {
		this.activity = activity;
		this.code = code;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return MusicApi.fetchParsed(ApiUrls.padWinnerUrl(code));
	}

	@Override
	protected final void onPostExecute(Object object) {
		ApiResult result = (ApiResult) object;
		if (UiHelper.isActivityGone(activity)) {
			return;
		}
		if (result == null || result.getCode() != 200 || result.getData() == null) {
			ToastHelper.showToast(activity, "查询失败，请重试");
		} else {
			DialogUtils.showMessageDialog(activity, result.getData().getString("msg"));
		}
	}
}
