package com.ixranor.music.app.activity;

import android.os.AsyncTask;
import android.text.Html;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

/**
 * 冲包月首页：今天的参与人数
 */
final class FlowQueryTask extends AsyncTask<String, Void, ApiResult> {

	final ActivityWardNew activity;

	FlowQueryTask(ActivityWardNew activity) {
		this.activity = activity;
	}

	@Override
	protected final ApiResult doInBackground(String... params) {
		return MusicApi.fetchParsed(ApiUrls.wardHomeUrl());
	}

	@Override
	protected final void onPostExecute(ApiResult result) {
		super.onPostExecute(result);
		if (!UiHelper.isActivityGone(activity) && result != null
				&& result.getCode() == 200 && result.getData() != null) {
			activity.participantCount.setText(Html
					.fromHtml("\u4eca\u5929\u53c2\u4e0e\u4eba\u6570:<font color=\"#E60012\">"
							+ result.getData().getInt("count") + "</font>"));
		}
	}
}
