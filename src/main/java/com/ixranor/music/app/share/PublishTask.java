/*
 * Posts the text typed in ShareToUs to the selected circle as an AsyncTask. onPreExecute reads the
 * input and shows a progress dialog on the UI thread. doInBackground builds the add-broadcast URL
 * from circleId, that text and the current user's nick name, then fetches it. onPostExecute closes
 * the dialog and, only on code 200, returns RESULT_OK with "changed" set and finishes the
 * activity. Creating the task logs a "circle_add_topic" analytics event.
 */
package com.ixranor.music.app.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.data.AppData;
import com.ixranor.data.PromoConfig;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.DialogUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 图圈分享
 */
final class PublishTask extends AsyncTask {

	final ShareToUs shareToUs;
	private String content;
	private ProgressDialog progressDialog = null;

	public PublishTask(ShareToUs shareToUs) {
		this.shareToUs = shareToUs;

		MobclickAgent.onEvent(shareToUs, "circle_add_topic");

	}

	@Override
	protected final Object doInBackground(Object... params) {
		Object result = null;
		// With no circle name chosen, no request is sent and the null result is reported as a
		// failure in onPostExecute.
		if (shareToUs.circleName != null) {
			String urlString = ApiUrls.addBroadcastUrl(shareToUs.circleId,
					content, AppData.getCurrentUser().getString("nick_name"));
			result = MusicApi.fetchRaw(urlString);
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object result) {
		ApiResult apiResult = (ApiResult) result;
		super.onPostExecute(apiResult);
		// If the activity is already gone, the dialog dismissal and the toast are both skipped.
		if (!UiHelper.isActivityGone(shareToUs)) {
			DialogUtils.dismissProgress(shareToUs, progressDialog);

			if (apiResult != null && apiResult.getCode() == 200) {
				Toast.makeText(shareToUs, "发布成功！", Toast.LENGTH_SHORT).show();
				Intent data = shareToUs.getIntent();
				data.putExtra("changed", true);
				shareToUs.setResult(Activity.RESULT_OK, data);
				shareToUs.finish();
			} else {
				Toast.makeText(shareToUs, "发布失败！", Toast.LENGTH_SHORT).show();
			}
		} else {
			return;
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The text is read here on the UI thread so the background step never touches the
		// EditText.
		content = shareToUs.contentInput.getText().toString();
		progressDialog = DialogUtils.showProgress(shareToUs, null,
				PromoConfig.waitTip);
	}
}
