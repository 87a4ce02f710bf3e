/*
 * WebViewClient installed by WebViewHelper.loadPage. It routes link clicks: a URL starting with
 * SCHEME whose query has system=1 opens its url parameter in the system browser, and one with
 * app=1 starts the app wall. Other such URLs go to an app chooser; the remaining branches hand the
 * URL to ACTION_VIEW or reload it in this WebView with request headers. When a page finishes, the
 * loading dialog goes to UiHelper.releasePlayer. When a page starts, a status probe that reports
 * 404 swaps in a bundled error page.
 */
package com.ixranor.utils.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixranor.a.device.IntentHelper;
import com.ixranor.a.util.StringUtils;
import com.ixranor.music.MusicApp;
import com.ixranor.music.app.player.custom.LoadingDialog;
import com.ixranor.utils.ui.RequestParamsBuilder;
import com.ixranor.utils.ui.UiHelper;

final class ErrorHandlingWebViewClient extends WebViewClient {

    final WebViewHelper owner;

    private final LoadingDialog loadingDialog;
    private final Context context;

    ErrorHandlingWebViewClient(WebViewHelper owner, LoadingDialog loadingDialog, Context context) {
        this.owner = owner;
        this.loadingDialog = loadingDialog;
        this.context = context;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
    
    private static final String SCHEME = "";
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        final boolean supported = !StringUtils.isBlank(url) && url.startsWith(SCHEME);
        if (supported) {
            // The hierarchical check is needed because getQueryParameter throws
            // UnsupportedOperationException on opaque URIs such as mailto: links.
            Uri uri  =  Uri.parse( url );
            if (uri != null && uri.isHierarchical()) {
                // Only the exact value 1 selects a branch; any other value falls through to the
                // app check.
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
            // Reached when neither flag is 1 or the URI is not hierarchical; the chooser lists
            // every app that can view the URI.
            final Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            this.context.startActivity(Intent.createChooser(intent, "Choose"));
        } else if (!StringUtils.isBlank(url) && url.startsWith("")) {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            this.context.startActivity(intent);
        } else if (!StringUtils.isBlank(url)) {
            // The built map is sent as extra HTTP headers on this request.
            view.loadUrl(url,RequestParamsBuilder.buildRequestParams());
        }
        // Returning true tells the WebView the client handled the URL, so the WebView does not
        // load it itself, even when the URL is blank.
        return true;
    }
    
    /*
     * (non-Javadoc)
     * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
     */
    @Override
    public void onPageFinished(WebView view, String url) {
    	// Called for every finished page, including the error page loaded below.
    	UiHelper.releasePlayer(loadingDialog);
    	if (owner.trafficBank != null) {
    	}
    }
    
    /*
     * (non-Javadoc)
     * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	// Blocks on an HTTP fetch of the same URL; -1 means no response, and only 404 leads to the
    	// replacement.
    	int status = WebViewHelper.fetchStatusCode(url);
    	if (status == 404) {
    		// The replacement load fires onPageStarted again, this time with the asset URL.
    		view.loadUrl("file:///android_asset/error_404.html");
    	} else {
    		WebViewHelper.fetchStatusCode(url);
    	}

    }
    
    /*
     * (non-Javadoc)
     * @see android.webkit.WebViewClient#shouldOverrideKeyEvent(android.webkit.WebView, android.view.KeyEvent)
     */
    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
    	return super.shouldOverrideKeyEvent(view, event);
    }

    

    /*
     * (non-Javadoc)
     * @see android.webkit.WebViewClient#onReceivedSslError(android.webkit.WebView, android.webkit.SslErrorHandler, android.net.http.SslError)
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling rejects the certificate and stops the load instead of proceeding.
        handler.cancel();
    }
}
