/*
 * Turns WebView callbacks into AdWebView's shared flags. Errors and finished pages become a single
 * onLoadFailed or onPageLoaded, guarded by callbackSent. Every link navigation goes to the click
 * listener instead of loading in place.
 */
package cn.domob.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.domob.ads.LogTag;

final class AdWebViewClient extends WebViewClient {
	final AdWebView view;

	AdWebViewClient(AdWebView adWebView) {
		view = adWebView;
	}

	@Override
	public final void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
		{
			LogTag sTag = AdWebView.logger;
		}
		// A page can still finish after onReceivedError. The error flag turns that finish into a
		// failure, and callbackSent stops it from being reported twice.
		if (view.errorOccurred) {
			if (view.stateListener != null && !view.callbackSent) {
				view.callbackSent = true;
				{
					LogTag sTag = AdWebView.logger;
				}
				view.stateListener.onLoadFailed();
			}
		} else {
			// Setting pageLoaded also ends the LoadTimeoutThread loop at its next check.
			view.pageLoaded = true;
			if (view.stateListener != null && !view.callbackSent) {
				view.callbackSent = true;
				{
					LogTag sTag = AdWebView.logger;
				}
				view.stateListener.onPageLoaded();
			}
		}
	}

	@Override
	public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
		super.onPageStarted(webView, url, bitmap);
		{
			LogTag sTag = AdWebView.logger;
		}
	}

	@Override
	public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
		super.onReceivedError(webView, errorCode, description, failingUrl);
		{
			LogTag sTag = AdWebView.logger;
		}
		view.errorOccurred = true;
		if (view.stateListener != null && !view.callbackSent) {
			view.callbackSent = true;
			{
				LogTag sTag = AdWebView.logger;
			}
			view.stateListener.onLoadFailed();
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
		{
			LogTag sTag = AdWebView.logger;
		}
		if (view.clickListener != null) {
			view.clickListener.onUrlClicked(url);
		}

		// Returning true stops the WebView from navigating by itself, so the ad page stays loaded
		// whether or not a click listener is set.
		return true;
	}
}
