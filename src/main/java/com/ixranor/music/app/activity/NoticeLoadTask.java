package com.ixranor.music.app.activity;

import android.os.AsyncTask;
import android.text.Html;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

/**
 * 加载活动公告（兑奖通知）
 */
final class NoticeLoadTask extends AsyncTask<String, Void, ApiResult> {

	final ActivityWardNotice notice;

	NoticeLoadTask(ActivityWardNotice notice) {
		this.notice = notice;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		notice.loader.showLoading();
	}

	@Override
	protected final ApiResult doInBackground(String... params) {
		return MusicApi.fetchParsed(ApiUrls.prizedNoticeUrl());
	}

	@Override
	protected final void onPostExecute(ApiResult result) {
		super.onPostExecute(result);
		if (UiHelper.isActivityGone(notice)) {
			return;
		}
		if (result != null && result.getCode() == 200 && result.getData() != null) {
			notice.loader.hide();
			notice.noticeText.setText(Html.fromHtml(result.getData().getString("content")));
		} else {
			notice.loader.showError();
		}
	}
}
