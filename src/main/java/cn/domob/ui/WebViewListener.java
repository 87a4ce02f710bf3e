/*
 * Load outcomes from AdWebView; at most one of them fires per load.
 */
package cn.domob.ui;

public interface WebViewListener {
	void onPageLoaded();

	void onLoadFailed();

	void onTimeout();
}
