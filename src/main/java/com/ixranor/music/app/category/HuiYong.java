/*
 * Hosts a single WebView on a portal page whose host comes from the system property
 * "music.wapportal.host", or from a built-in fallback when the property is unset. onCreate
 * inflates the layout, binds the WebView through initViews, loads the page with WebViewHelper, and
 * starts a LoadDataTask with "50002". The back key steps through the WebView history before it
 * closes the screen.
 */
package com.ixranor.music.app.category;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.LoadDataTask;
import com.ixranor.music.web.DownloadListener2;
import com.ixranor.utils.webview.WebViewHelper;

public class HuiYong extends BaseActivity {
	private WebView webView;
	/**
	 * Built once when the instance is constructed, so a later change to the property does not
	 * affect an open screen.
	 */
	private String url=System.getProperty("music.wapportal.host", "http://wap.portal.example") + "/index.php";
	private WebViewHelper webViewHelper;
	@Override
	protected final void initViews() {
		webView = (WebView) findViewById(R.id.huiyong_webview);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setDownloadListener(new DownloadListener2(this));
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {  
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {  
            	// The null check covers the case where onDestroy has already cleared webView;
            	// either way the back press is consumed.
            	if(webView!=null&&webView.canGoBack()){
            		webView.goBack();
            	}else{
            		finish();
            	}
            	return true;
            }  
       }  
		return super.dispatchKeyEvent(event);  
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huiyong);
		initViews();
		webViewHelper=new WebViewHelper();
		// Relies on initViews having run first, since webView is null until then.
		webViewHelper.loadPage(this, webView, url);
		LoadDataTask task2 = new LoadDataTask(this);
		task2.execute(new String[]{"50002"});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView=null;
		webViewHelper=null;
	}
}
