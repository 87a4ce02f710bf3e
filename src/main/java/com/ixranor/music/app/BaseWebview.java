package com.ixranor.music.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixranor.a.util.StringUtils;
import com.ixranor.utils.ui.RequestParamsBuilder;
import com.ixranor.utils.ui.UiHelper;

/**
 * 带标题的网页：返回（先在页面历史中后退）、分享当前内容、回到主界面
 */
public class BaseWebview extends Activity {

	WebView webView;
	String url;
	String shareTitle;
	String shareContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.base_webview);
		url = getIntent().getStringExtra("url");
		shareTitle = getIntent().getStringExtra("share_title");
		shareContent = getIntent().getStringExtra("share_content");
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.back_btn).setOnClickListener(new BackButtonListener(this));
		findViewById(R.id.home_btn).setOnClickListener(new BackToMainListener(this));
		View shareButton = findViewById(R.id.btn_share);
		shareButton.setOnClickListener(new BaseWebviewClickListener(this));
		// 没有分享内容时不显示分享按钮
		shareButton.setVisibility(StringUtils.isBlank(shareContent) ? View.GONE : View.VISIBLE);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		if (!StringUtils.isBlank(url)) {
			webView.loadUrl(url, RequestParamsBuilder.buildRequestParams());
		}
	}

	/**
	 * 重新分享（专辑分享页返回时）
	 */
	final void initShare(String url) {
		this.url = url;
		UiHelper.shareWithTitle(this, shareTitle, shareContent);
	}

	/**
	 * 订购等操作完成后刷新页面
	 */
	final void notifyLoaded() {
		webView.reload();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
