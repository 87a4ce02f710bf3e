/*
 * After a completed share, reports it to the server in the background and then closes the hosting
 * activity. doInBackground takes the source type from ShareCallback as its first parameter and
 * fetches the share URL built from it, the title (passed twice) and the platform name.
 * onPostExecute shows the server's "msg" only for a code 200 response whose data has a false
 * "status" and a "code" of -1. It then finishes the activity if that activity is still alive.
 */
package com.ixranor.music.app.share;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.utils.ui.UiHelper;

/**
 * 分享完毕后报备
 */
final class ShareReportTask extends AsyncTask {

	private final String platformName;
	final ShareCallback callback;
	private final String shareTitle;
	private final Context context;

	ShareReportTask(ShareCallback shareCallback, String title,
			String platformName, Context context) {
		this.callback = shareCallback;
		this.shareTitle = title;
		this.platformName = platformName;
		this.context = context;
	}

	@Override
	protected final Object doInBackground(Object... parameters) {
		final String[] params = (String[]) parameters;
		// Without a source type, no request is made, and the null result leads straight to
		// finishing the activity.
		if (params != null && params.length > 0) {
			String srcType = params[0];
			return MusicApi.fetchParsed(ApiUrls.shareUrl(srcType,
					null, shareTitle, shareTitle, platformName));
		}
		return null;
	}

	@Override
	protected final void onPostExecute(Object obj) {
		ApiResult result = (ApiResult) obj;
		// The context must be a BaseActivity.
		BaseActivity activity = (BaseActivity) context;
		if (!UiHelper.isActivityGone(activity)) {

			if (result != null && result.getData() != null) {
				if (result.getCode() == 200) {
					JsonMap jsonMap = result.getData();
					boolean success = jsonMap.getBoolean("status");
					int code = jsonMap.getInt("code");
					if (!success && code == -1) {
						String message = jsonMap.getString("msg");
						Toast.makeText(context, message, Toast.LENGTH_LONG)
								.show();
					}
				}
			}
		} else {
			return;
		}
		// The activity finishes whether the report succeeded, failed or returned nothing.
		activity.finish();
	}

}
