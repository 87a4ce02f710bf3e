package com.ixranor.music.app.activity;

import android.os.AsyncTask;
import android.view.View;

import com.ixranor.display.ToastHelper;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

/**
 * 用领奖码领取奖品
 */
final class ClaimTask extends AsyncTask<String, Void, ApiResult> {

	final ActivityReceive activity;

	ClaimTask(ActivityReceive activity) {
		this.activity = activity;
	}

	@Override
	protected final ApiResult doInBackground(String... params) {
		return MusicApi.fetchParsed(ApiUrls.takePadAwardUrl(activity.award.getString("award_code")));
	}

	@Override
	protected final void onPostExecute(ApiResult result) {
		super.onPostExecute(result);
		if (UiHelper.isActivityGone(activity)) {
			return;
		}
		if (result == null || result.getCode() != 200 || result.getData() == null) {
			ToastHelper.showToast(activity, "领取失败，请稍后重试！");
			return;
		}
		ToastHelper.showToast(activity, result.getData().getString("msg"));
		if (result.getData().getBoolean("status")) {
			activity.statusView.setText("已领取");
			activity.claimButton.setVisibility(View.GONE);
		}
	}
}
