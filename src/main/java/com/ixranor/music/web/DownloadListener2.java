package com.ixranor.music.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 网页中的下载链接交给系统（浏览器或下载程序）处理
 */
public final class DownloadListener2 implements android.webkit.DownloadListener {
	private final Activity activity;

	public DownloadListener2(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
			long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(intent);
	}
}
