/*
 * Web client for the member help page that keeps link navigation inside the same WebView and
 * dismisses the loading dialog it was given when a page finishes.
 */
package com.ixranor.music.app.memberrights;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixranor.music.app.player.custom.LoadingDialog;
import com.ixranor.utils.ui.UiHelper;

final class HelpWebViewClient extends WebViewClient {
	private final LoadingDialog progressDialog;
	final MemberHelp activity;
	
	HelpWebViewClient(MemberHelp memberHelp, LoadingDialog pd){
		this.activity = memberHelp;
		this.progressDialog = pd;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		// Runs for every finished page, link targets included.
		UiHelper.releasePlayer(progressDialog);
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public final boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		return super.shouldOverrideKeyEvent(view, event);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading the URL here keeps navigation in this WebView instead of
		// leaving it to the system's default handling.
		view.loadUrl(url);
		return true;
	}
}
