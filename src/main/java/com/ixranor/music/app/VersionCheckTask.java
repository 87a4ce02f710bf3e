/*
 * Asks the server about updates for the current version code. When the reply is 200 with data and
 * MainGroup is still alive, it hides the loading view and shows a non-cancelable update dialog.
 * The dialog's positive button downloads client.apk through DownloadApkListener.
 */
package com.ixranor.music.app;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.ApiResult;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.UiHelper;

final class VersionCheckTask extends AsyncTask {
	final MainGroup mainGroup;
	private int currentVersionCode = 0;
	private String currentVersion;

	public VersionCheckTask(MainGroup mainGroup, int versionCode, String version) {
		this.mainGroup = mainGroup;
		this.currentVersionCode = versionCode;
		this.currentVersion = version;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return MusicApi.fetchParsed(ApiUrls.userVersionUrl(currentVersionCode));
	}

	@Override
	protected final void onPostExecute(Object result) {
		ApiResult res = (ApiResult) result;
		super.onPostExecute(res);

		// Any other reply, including a null result, a non-200 code or missing data, shows nothing.
		if (!UiHelper.isActivityGone(mainGroup) && res != null && res.getCode() == 200 && res!= null && res.getData() != null) {
			MainGroup.hideLoading(mainGroup);
			JsonMap data = res.getData();
			String version = data.getString("version");
			String content = data.getString("content");
			int isFlag = data.getInt("isForceUpdate");
			AlertDialog.Builder builder = new AlertDialog.Builder(mainGroup).setTitle("发现新版本").
					setMessage("当前版本：" + currentVersion + "，发现服务器上有新版本：" + version + "\n更新内容：\n" + content + "\n").
					setPositiveButton("马上更新", new DownloadApkListener(mainGroup, System.getProperty("music.appserver.host", "https://www.appserver.example:9443/client") + "/software/client.apk", version)).setCancelable(false);

			// isForceUpdate 0 adds a Cancel button. Any other value leaves only the update button,
			// and setCancelable(false) also blocks the back key from closing the dialog.
			if (isFlag == 0) {
				builder.setNegativeButton("取消", new CancelUpdateListener(this));
			}
			builder.create();
			builder.show();
		}
	}

}
