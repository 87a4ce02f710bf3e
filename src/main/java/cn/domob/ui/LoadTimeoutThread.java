/*
 * Background timer for one AdWebView load. It counts seconds until the page loads or the limit is
 * reached. If nothing else has been reported, it raises onTimeout and can stop loading on the UI
 * thread.
 */
package cn.domob.ui;

import android.app.Activity;

import cn.domob.ads.LogTag;

final class LoadTimeoutThread extends Thread {
	final AdWebView webView;
	private int elapsedSeconds;

	LoadTimeoutThread(AdWebView adWebView) {
		elapsedSeconds = 0;
		webView = adWebView;
	}

	@Override
	public final void run() {
		while (elapsedSeconds < webView.timeoutSeconds && !webView.pageLoaded) {
			try {
				// An interrupt skips the increment, so that second is waited again instead of
				// ending the wait early.
				Thread.sleep(1000L);
				elapsedSeconds++;
			} catch (InterruptedException e) {
				{
					LogTag sTag = AdWebView.logger;
				}
			}
		}

		// With the 20 s default, a page that is still unloaded and error-free after 20 ticks is
		// reported.
		if (elapsedSeconds == webView.timeoutSeconds && !webView.pageLoaded && !webView.errorOccurred) {
			{
				LogTag sTag = AdWebView.logger;
			}
			webView.errorOccurred = true;
			if (webView.stateListener != null && !webView.callbackSent) {
				webView.callbackSent = true;
				{
					LogTag sTag = AdWebView.logger;
				}
				webView.stateListener.onTimeout();
			}
			// The view's context must be an Activity, because stopLoading is posted to its UI
			// thread.
			if (webView.stopOnTimeout) {
				((Activity) webView.getContext()).runOnUiThread(new StopLoadingRunnable(this));
			}
		}
	}
}
