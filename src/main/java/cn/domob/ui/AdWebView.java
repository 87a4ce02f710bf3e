/*
 * WebView for ad pages with scrollbars and zoom off and JavaScript on. Each loadUrl resets the
 * per-load flags and starts a LoadTimeoutThread. AdWebViewClient and that thread share these flags
 * so that one WebViewListener outcome is sent per load.
 */
package cn.domob.ui;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.domob.ads.LogTag;

public class AdWebView extends WebView {
	static LogTag logger = new LogTag(AdWebView.class.getSimpleName());

	public UrlClickListener clickListener;
	public WebViewListener stateListener;
	boolean stopOnTimeout = true;
	boolean errorOccurred = false;
	boolean pageLoaded = false;
	boolean callbackSent = false;
	/**
	 * Seconds LoadTimeoutThread waits for pageLoaded before it reports a timeout; the constructor
	 * sets it to 20.
	 */
	int timeoutSeconds;

	public AdWebView(Context context) {
		super(context);

		// initialize WebView common settings
		setHorizontalScrollBarEnabled(false);
		setHorizontalScrollbarOverlay(false);
		setVerticalScrollBarEnabled(false);
		setVerticalScrollbarOverlay(false);
		getSettings().setSupportZoom(false);
		getSettings().setJavaScriptEnabled(true);
		getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		getSettings().setGeolocationEnabled(true);
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		timeoutSeconds = 20;
		setWebViewClient(new AdWebViewClient(this));
		setWebChromeClient(new AdWebChromeClient(this));
	}

	@Override
	public void loadUrl(String url) {
		// The flags are cleared before the timer starts, so the new thread and the client
		// callbacks judge only this load and not the previous one.
		errorOccurred = false;
		pageLoaded = false;
		callbackSent = false;
		new LoadTimeoutThread(this).start();
		super.loadUrl(url);
	}
}
