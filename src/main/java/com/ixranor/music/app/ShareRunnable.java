/*
 * Runs a share request from the page on the UI thread. It looks up share content by the given
 * title, stores it on the activity and opens the share dialog with it.
 */
package com.ixranor.music.app;

import com.ixranor.music.app.share.ShareConfig;
import com.ixranor.music.app.share.ShareHelper;

/**
 * 用来做一键分享
 */
final class ShareRunnable implements Runnable {
	final JsBridge jsBridge;
	private final String paramString;

	ShareRunnable(JsBridge paramJsBridge, String paramString)
	{
		this.jsBridge = paramJsBridge;
		this.paramString = paramString;
	}

	@Override
	public final void run()
	{
        jsBridge.activity.shareContent=ShareConfig.findByTitle(paramString);
        ShareHelper.showShareDialog(jsBridge.activity, jsBridge.activity.shareContent);
	}
}
