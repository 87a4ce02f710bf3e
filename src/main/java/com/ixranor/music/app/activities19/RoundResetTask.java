package com.ixranor.music.app.activities19;

import android.os.AsyncTask;

import com.ixranor.data.AppData;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

/**
 * 一期开奖后：刷新银币数和中奖公告
 */
final class RoundResetTask extends AsyncTask<String, Void, ApiResult> {

	final Active19Home home;

	RoundResetTask(Active19Home home) {
		this.home = home;
	}

	@Override
	protected final ApiResult doInBackground(String... params) {
		return MusicApi.fetchParsed(ApiUrls.userScoreUrl());
	}

	@Override
	protected final void onPostExecute(ApiResult result) {
		super.onPostExecute(result);
		if (UiHelper.isActivityGone(home)) {
			return;
		}
		if (result != null && result.getCode() == 200 && result.getData() != null) {
			AppData.getCurrentUser().put("SCORE", result.getData().getString("SCORE"));
			home.scoreText.setText(AppData.getCurrentUser().getLong("SCORE") + " ;");
		}
		new HomeInitTask(home).execute("");
	}
}
