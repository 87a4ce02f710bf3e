/*
 * Activity that shows the exchange help page in a WebView. onCreate sets up the window and layout,
 * starts a PlayTask, loads the page and then starts a LoadDataTask.
 */
package com.ixranor.music.app.exchange;

import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.LoadDataTask;
import com.ixranor.task.PlayTask;
import com.ixranor.utils.webview.WebViewHelper;

public class ExchangeProcess extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		this.setContentView(R.layout.exchange_process);
		
		new PlayTask().execute(64);
		initViews();
		
		new LoadDataTask(this).execute("90004");
	}
	
	private WebView webView;	
	private WebViewHelper webLoader;

	@Override
	protected final void initViews() {
		// findViewById depends on the layout that onCreate sets before calling initViews.
		webView = (WebView) findViewById(R.id.web_view);;
		
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		
		webLoader = new WebViewHelper();
		// The host comes from the music.portal.host system property, falling back to a built-in
		// default, and "/gift/help.do" is appended to it.
		webLoader.loadPage(this, this.webView, System.getProperty("music.portal.host", "https://portal.example:9443/client") + "/gift/help.do");
	}
}
