/*
 * Methods exposed to the page's JavaScript through JavascriptInterface. They read and write string
 * pairs in the activity's settings preferences, return user info JSON, close the activity or start
 * a share. These calls arrive on a WebView binder thread, not the UI thread, so sharing is posted
 * to the UI handler.
 */
package com.ixranor.music.app;

import com.ixranor.data.AppData;
import com.ixranor.music.app.trafficbank.util.AppLogger;

/**
 * js调用java的类
 */
final class JsBridge {
	final DownloadManageWebActivity activity;

	JsBridge(DownloadManageWebActivity paramDownloadManageWebActivity) {
		this.activity = paramDownloadManageWebActivity;
	}

	// 类似MAP获取方式
	@android.webkit.JavascriptInterface
	public final String getJsbMsg(String paramString) {
		AppLogger.writeLog("3gclub_download", "key : " + paramString
				+ " ret value : " + activity.getSettingsPrefs().getString("" + paramString, ""));
		// A missing key returns an empty string, and the "" + prefix turns a null key into the
		// text null.
		return activity.getSettingsPrefs().getString("" + paramString, "");
	}

	@android.webkit.JavascriptInterface
	public final String getUserInfo() {
		return AppData.buildUserInfoJson();
	}

	@android.webkit.JavascriptInterface
	public final void nextWeb() {
		activity.finish();
	}

	@android.webkit.JavascriptInterface
	public final void onekeyShare(String paramString) {
		AppLogger.writeLog("3gclub_download", "onekeyShare : " + paramString);
		ShareRunnable shareRunnable = new ShareRunnable(this, paramString);
		activity.uiHandler.post(shareRunnable);
	}

	// 类似MAP保存方式
	@android.webkit.JavascriptInterface
	public final boolean saveJsbMsg(String paramString1, String paramString2) {
		AppLogger.writeLog("3gclub_download", "key : " + paramString1 + "  value : " + paramString2);
		return activity.getSettingsPrefs().edit().putString("" + paramString1, paramString2).commit();
	}
}
