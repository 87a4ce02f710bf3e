package com.ixranor.music.app;

import android.os.AsyncTask;

import com.ixranor.data.AppData;
import com.ixranor.display.ToastHelper;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

/**
 * 员工号码登记：校验工号，通过后此后的订购带上该工号（sale_id）
 */
final class LoginTask2 extends AsyncTask {
	private String staffNumber;

	final StaffLogin activity;

	LoginTask2(StaffLogin activity, String staffNumber) {
		this.activity = activity;
		this.staffNumber = staffNumber;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return MusicApi.fetchParsed(ApiUrls.saleLoginUrl(staffNumber));
	}

	@Override
	protected final void onPostExecute(Object object) {
		ApiResult result = (ApiResult) object;
		if (UiHelper.isActivityGone(activity)) {
			return;
		}
		if (result == null || result.getCode() != 200 || result.getData() == null) {
			ToastHelper.showToast(activity, "登记失败，请重试");
		} else if (result.getData().getBoolean("status")) {
			AppData.channel = staffNumber;
			ToastHelper.showToast(activity, result.getData().getString("msg"));
			activity.finish();
		} else {
			ToastHelper.showToast(activity, result.getData().getString("msg"));
		}
	}
}
