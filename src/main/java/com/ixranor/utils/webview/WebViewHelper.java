/*
 * Configures a WebView and starts a load. Each load method creates a loading dialog, installs a
 * new client that owns it, sets the WebView settings and loads the URL with RequestParamsBuilder's
 * map as extra HTTP headers. loadPage uses ErrorHandlingWebViewClient and turns on the app cache,
 * database and DOM storage under the app storage directory. loadPageKeepHistory uses
 * HistoryClearingWebViewClient and changes fewer settings. fetchStatusCode and trafficBank are
 * package-private so that ErrorHandlingWebViewClient can use them.
 */
package com.ixranor.utils.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixranor.http.HttpGeter;
import com.ixranor.http.HttpResult;
import com.ixranor.http.NetConfig;
import com.ixranor.a.device.AppEnvironment;
import com.ixranor.music.app.player.custom.LoadingDialog;
import com.ixranor.music.app.trafficbank.club.net.HttpFetcher;
import com.ixranor.utils.ui.RequestParamsBuilder;
import com.ixranor.utils.ui.UiHelper;

public final class WebViewHelper {

	HttpFetcher trafficBank;

	/**
	 * Returns the HTTP status code of the url, or -1 when there is no response.
	 */
	static int fetchStatusCode(String url) {
		NetConfig.getCrashHandler();
		HttpResult response = HttpGeter.fetchResponse(url, 10000);
		// A null result means no response and maps to -1, so it never equals a real status such as
		// 404.
		return response != null ? response.getStatusCode() : -1;
	}

	/**
	 * 加载指定URL的页面
	 * @param webView
	 * @param url
	 */
	public final void loadPage(Context context, WebView webView, String url) {
		final Context cxt = context;
		final LoadingDialog loadingDialog = UiHelper.createPlayer(cxt);
		// A new client is made for each call and holds this call's dialog, so each load hands its
		// own dialog to releasePlayer.
		final WebViewClient webViewClient = new ErrorHandlingWebViewClient(this, loadingDialog, cxt);
		webView.setWebViewClient(webViewClient);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setNeedInitialFocus(false);
		// The app cache and the web database share this one directory.
		final String dbPath = AppEnvironment.getStorageDir() + "/" + "com.ixranor.music/cache";
        // 20 * 1024 * 1024 = 20,971,520 bytes; the long suffix makes the product a long.
        webSettings.setAppCacheMaxSize(20 * 1024* 1024l);
        webSettings.setAppCachePath(dbPath);
        webSettings.setDatabasePath(dbPath);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);
		// The load comes last so the client and settings are in place before the request starts.
		webView.loadUrl(url,RequestParamsBuilder.buildRequestParams());
	}

	/**
	 * 加载指定URL，但保留加载过的网页的历史层次关系
	 * @param webView
	 * @param url
	 */
	public final void loadPageKeepHistory(Context context, WebView webView, String url, String filter) {
		final Context cxt = context;
		final LoadingDialog loadingDialog = UiHelper.createPlayer(cxt);
		// The filter is passed in as the client's initialUrl, which its onPageFinished check
		// compares against.
		final WebViewClient webViewClient = new HistoryClearingWebViewClient(this, loadingDialog, filter, cxt);
		webView.setWebViewClient(webViewClient);
		WebSettings webSettings = webView.getSettings();
		webSettings.setAppCacheEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setPluginsEnabled(true);
		webView.loadUrl(url,RequestParamsBuilder.buildRequestParams());
	}
}
