/*
 * Handles the back button of a BaseWebview screen. It finishes the activity when there is no
 * WebView, when the current URL holds a '#', or when there is no earlier page. Otherwise it goes
 * back one page, or calls initShare with the screen's url when shareTitle is SHARE_DCLM.
 */
package com.ixranor.music.app;

import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

import com.ixranor.a.util.StringUtils;

final class BackButtonListener implements android.view.View.OnClickListener {
	final BaseWebview webview;

	BackButtonListener(BaseWebview webview2) {
		webview = webview2;
	}

	@Override
	public final void onClick(View v) {
		if (webview.webView != null) {
			WebBackForwardList webs = webview.webView.copyBackForwardList();
			if (webs != null) {
				WebHistoryItem current = webs.getCurrentItem();
				String cUrl = current.getUrl();
				// A '#' past the first character finishes the activity, and the checks below are
				// skipped.
				if (cUrl.lastIndexOf("#") > 0) {
					webview.finish();
					return;
				}
			}

			if (webview.webView.canGoBack()) {
				// 若当前跟专辑分享相关，则返回时重新分享
				if (!StringUtils.isBlank(webview.shareTitle) && webview.shareTitle.equals("SHARE_DCLM")) {
					webview.initShare(webview.url);
				} else {
					webview.webView.goBack();
				}
			} else {
				webview.finish();
			}
		} else {
			webview.finish();
		}
	}
}
