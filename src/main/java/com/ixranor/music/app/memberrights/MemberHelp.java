/*
 * Shows the member help page in a WebView. onCreate sets the layout, starts PlayTask with a fixed
 * code, and then initViews loads ApiUrls.vipHelpUrl() with HelpWebViewClient holding a
 * LoadingDialog.
 */
package com.ixranor.music.app.memberrights;

import android.os.Bundle;
import android.webkit.WebView;

import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.player.custom.LoadingDialog;
import com.ixranor.utils.ui.UiHelper;

/**
 * 会员帮助
 */
public class MemberHelp extends BaseActivity {
	/** 帮助内容 */
	private WebView webView;

	/** 初始化WEB */
	@Override
	protected final void initViews() {
		this.webView = ((WebView) findViewById(2131231476));
		this.webView.setScrollBarStyle(0);
		// Cache mode 2 is WebSettings.LOAD_NO_CACHE, so the page is fetched from the network each
		// time it opens.
		this.webView.getSettings().setCacheMode(2);

		this.webView.loadUrl(ApiUrls.vipHelpUrl());
		LoadingDialog dialog = UiHelper.createPlayer(this);

		// The client is attached after loadUrl is called.
		this.webView.setWebViewClient(new HelpWebViewClient(this, dialog));
	}

	/** 初始化页面 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2130903232);

		new com.ixranor.task.PlayTask().execute(new Integer[] { 152 });

		initViews();
	} 

	/** 销毁 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.webView = null;
	}
}
