/*
 * Activity that shows one exchanged gift's details as a web page. onCreate reads the giftNumber
 * extra, then initViews sets up a zoomable WebView and loads the gift detail URL built from that
 * number. Back closes the screen.
 */
package com.ixranor.music.app.exchange;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;

import com.ixranor.music.R;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.utils.webview.WebViewHelper;

public class ExchangeMeDetail extends BaseActivity {

	private WebView webView;	
	
	private String giftNumber;
	
	private WebViewHelper webLoader;
		
	@Override
	protected final void initViews() {
		webView = (WebView) findViewById(R.id.web_view);;
		
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		
		webLoader = new WebViewHelper();
		webLoader.loadPage(this, webView, ApiUrls.giftDetailByNumUrl(giftNumber));
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			this.finish();
    		return true;    		
    	}
    	else
    		return super.dispatchKeyEvent(event);		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		this.setContentView(R.layout.exchange_me_detail);
		
		// Must be read before initViews, which builds the page URL from it. A missing extra leaves
		// it null.
		giftNumber = getIntent().getStringExtra("giftNumber");
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		giftNumber = null;
		webLoader = null;
	}

}
