package com.ixranor.music.app;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;

/**
 * 刷新当前页面，加载完成后WebPageClient结束刷新状态
 */
final class WebRefreshListener implements PullToRefreshWebView.OnRefreshListener {
	final NewWebviewActivity activity;

	WebRefreshListener(NewWebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshWebView view) {
		activity.webView.reload();
	}
}
