/*
 * WebViewClient installed by WebViewHelper.loadPageKeepHistory, with the same link routing as
 * ErrorHandlingWebViewClient but no status probe when a page starts. When a page finishes, it
 * hands the loading dialog to UiHelper.releasePlayer. It then clears the back and forward history
 * only if the finished URL contains the memberinfo path below and initialUrl passes its check.
 * Back navigation from that page therefore cannot return to earlier pages.
 */
package com.ixranor.utils.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixranor.a.device.IntentHelper;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.MusicApp;
import com.ixranor.music.app.player.custom.LoadingDialog;
import com.ixranor.utils.ui.RequestParamsBuilder;
import com.ixranor.utils.ui.UiHelper;

/**
 * 这个WebViewClient当loadUrl载入页面后，判断判断不满足参数时清除WebView加载的历史网页记录.
 */
final class HistoryClearingWebViewClient extends WebViewClient {

	final WebViewHelper owner;

	private final LoadingDialog loadingDialog;
	/**
	 * Holds the filter argument of loadPageKeepHistory, not the URL that was loaded.
	 */
	private final String initialUrl;
	private final Context context;


	HistoryClearingWebViewClient(WebViewHelper owner, LoadingDialog loadingDialog, String initialUrl,
			Context context) {
		this.owner = owner;
		this.loadingDialog = loadingDialog;
		this.initialUrl = initialUrl;
		this.context = context;
	}

	/*
	 * (non-Javadoc)
	 * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int,
	 * java.lang.String, java.lang.String)
	 */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
	}

	private static final String SCHEME = "";

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		final boolean supported = !StringUtils.isBlank(url) && url.startsWith(SCHEME);
		if (supported) {
			Uri uri = Uri.parse(url);
			// The hierarchical check guards getQueryParameter, which throws on opaque URIs.
			if (uri != null && uri.isHierarchical()) {
				int system = StringUtils.parseIntOrZero(uri.getQueryParameter("system"));
				if (system == 1) {// 使用系统浏览器打开
					String newUrl = uri.getQueryParameter("url");
					IntentHelper.getInstance().openUrl(newUrl, context);
					return true;
				} else {
					int isOpenApp = StringUtils.parseIntOrZero(uri.getQueryParameter("app"));
					if (isOpenApp == 1) { // 跳转到我TM应用中心
						MusicApp.startAppWall(context);
						return true;
					}
				}
			}
			// Reached when neither flag is 1 or the URI is not hierarchical.
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			context.startActivity(Intent.createChooser(intent, "Choose"));
		} else if (!StringUtils.isBlank(url) && url.startsWith("")) {
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(intent);
		} else if (!StringUtils.isBlank(url)) {
			// Stays inside this WebView and sends the built map as extra HTTP headers.
			view.loadUrl(url, RequestParamsBuilder.buildRequestParams());
		}
		// Always reports the URL as handled, so the WebView never loads it itself.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		UiHelper.releasePlayer(loadingDialog);
		if (!StringUtils.isBlank(url) && !StringUtils.isBlank(initialUrl)
				&& initialUrl.equals("")
				&& url.contains("memberinfo/yaojiangInfo.do?userid=")) {
			// The blank checks come first, so the contains and equals calls run only on non-blank
			// strings.
			view.clearHistory();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String,
	 * android.graphics.Bitmap)
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	    }

	/*
	 * (non-Javadoc)
	 * @see android.webkit.WebViewClient#shouldOverrideKeyEvent(android.webkit.WebView,
	 * android.view.KeyEvent)
	 */
	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		return super.shouldOverrideKeyEvent(view, event);
	}

}
