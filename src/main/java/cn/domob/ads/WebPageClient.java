/*
 * Forwards an AdWebView's page events to that view. A finished page is reported as loaded unless
 * an error was recorded first, and a load error is recorded and then reported as failed. Every
 * navigation request is handed to the view's UrlCallback instead of being loaded.
 */
package cn.domob.ads;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 包装给webviewgroup中webview使用的WebViewClient,以完成URL的监听跳转.
 * 
 */
final class WebPageClient extends WebViewClient {
    /**
     * 包装的对象引用.
     */
    final AdWebView owner;

    /**
     * 只允许唯一构造器.
     * 
     * @param wg
     *            URL的接收者
     */
    WebPageClient(final AdWebView wg) {
        super();
        owner = wg;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        AdWebView.logger.d("Page finished: " + url);
        // The load-finished notice is skipped once hasError is set; onReceivedError calls
        // markLoadError before reporting the failure.
        if (!owner.hasError)
            owner.notifyLoadFinished();
    }

    @Override
    public final void onPageStarted(final WebView view, final String url,
            final Bitmap fav) {
        super.onPageStarted(view, url, fav);
        AdWebView.logger.d("Page started: " + url);
    }

    @Override
    public final void onReceivedError(final WebView view, final int ec,
            final String desc, final String failUrl) {
        super.onReceivedError(view, ec, desc, failUrl);
        AdWebView.logger.d("Error while loading " + failUrl
                + ". Error code=" + ec + "; Description: " + desc);
        owner.markLoadError();
        owner.notifyLoadFailed();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view,
            final String url) {
        if (owner.urlCallback != null)
            owner.urlCallback.onUrl(url);
        // Returning true stops the WebView from loading the URL itself, even when no callback is
        // set.
        return true;
    }

}
