/*
 * Activity that loads the share detail page in a WebView and offers a share button. onCreate reads
 * the title, content, invite type and share type from the intent or its data URI, and picks the
 * matching entry from ShareConfig or builds one. It then builds the page URL from the user id and
 * IMSI number, sets up the views, may hide the bars, may show a success toast, loads the page and
 * registers an exit receiver. Tapping share starts a LoadDataTask and opens ShareHelper's dialog
 * with the chosen entry. The page can call a ShareJsInterface exposed under the name
 * "shareMethod".
 */
package com.ixranor.music.app.share;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.data.PromoConfig;
import com.ixranor.music.R;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.app.LoadDataTask;
import com.ixranor.music.app.MainGroup;
import com.ixranor.music.web.DownloadListener2;
import com.ixranor.utils.webview.ChromeClient;
import com.ixranor.utils.webview.WebViewHelper;

import java.util.Timer;

/**
 * @menu 分享--webviewer
 */
public class ShareWebview extends BaseActivity implements View.OnClickListener {

	private Button shareButton;
	private String title;
	private String content;
	private String inviteType;
	private WebView webView;
	private WebViewHelper loader;
	private ShareWebview$ShareWebViewBroadCastReiver receiver;
	private String shareUrl;
	private Button backButton, extraButton;
	private Button goMainButton;
	private View topBar, bottomBar;
	/**
	 * Entry handed to ShareHelper. A null value makes ShareHelper fall back to "SHARE_PUBLIC".
	 */
	private JsonMap shareInfo;
	private String shareType;
	private Timer timer;

	@Override
	protected final void initData() {
		super.initData();
		shareButton.setOnClickListener(this);
	}

	@Override
	protected final void initViews() {
		shareButton = (Button) findViewById(R.id.btn_share);
		webView = (WebView) findViewById(R.id.webView);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		// loadWebView sets another DownloadListener2 instance before the page loads.
		webView.setDownloadListener(new DownloadListener2(ShareWebview.this));
		webView.setWebChromeClient(new ChromeClient());
		WebSettings ws = webView.getSettings();
		// JavaScript must be enabled for the page to call the "shareMethod" interface registered
		// next.
		ws.setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new ShareJsInterface(ShareWebview.this),
				"shareMethod");
		backButton = (Button) findViewById(R.id.btnBack);
		extraButton = (Button) findViewById(R.id.btnSearch);
		goMainButton = (Button) findViewById(R.id.btnGoMain);
		topBar = findViewById(R.id.top);
		bottomBar = findViewById(R.id.bottom);
		backButton.setOnClickListener(this);
		goMainButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		if (v == shareButton) {
			// The task runs asynchronously while the share dialog opens below.
			new LoadDataTask(this).execute(new String[] { "70001" });

			/**
			 * @menu 分享邀请链接
			 */
			if (title == null || title.equals("")) {
				title = "天翼3G俱乐部";
			}
			if (content == null || content.equals("")) {
				content = PromoConfig.gameShareText;
			}
			ShareHelper.showShareDialog(this, shareInfo);
		} else if (v == backButton) {
			this.finish();
		} else if (v == goMainButton) {
			// Opens MainGroup and then finishes this activity, so back does not return here.
			Intent intent = new Intent();
			intent.setClass(this, MainGroup.class);
			startActivity(intent);
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lenovo_share_webview_activity);
		Intent intent = this.getIntent();
		// Defaults to true so the bars stay visible when the extra is missing.
		boolean inType = true;
		String successMessage = null;
		if (intent != null) {
			title = intent.getStringExtra("title");
			content = intent.getStringExtra("content");
			inviteType = intent.getStringExtra("inviteType");
			inType = intent.getBooleanExtra("inType", true);
			successMessage = intent.getStringExtra("success");
			// shareUrl is not yet assigned at this point, because initBaseWebView runs later. When
			// this branch runs and a data URI exists, its query parameters replace the extras, and
			// a missing parameter yields null.
			if (StringUtils.isBlank(shareUrl)) {
				// 从链接参数中读取分享信息
				Uri data = intent.getData();
				if (data != null) {
					title = data.getQueryParameter("title");
					content = data.getQueryParameter("content");
					inviteType = data.getQueryParameter("inviteType");
				}
			}
			if (intent != null) {
				shareType = intent.getStringExtra("type");
				// If the URI left content null, the "content" extra is used again.
				if (content == null) {
					content = intent.getStringExtra("content");
				}
				// A share type with no content selects a named config entry. For example,
				// "SHARE_QD" looks up the entry titled "SHARE_QD", and any unlisted type such as
				// "OTHER" looks up "SHARE_MR". A failed lookup leaves shareInfo null.
				if (shareType != null && content == null) {
					if (shareType != null && shareType.equals("SHARE_LLJZ")) {
						shareInfo = ShareConfig.findByTitle("SHARE_LLJZ");
					} else if (shareType != null && shareType.equals("SHARE_QD")) {
						shareInfo = ShareConfig.findByTitle("SHARE_QD");
					} else if (shareType != null
							&& shareType.equals("SHARE_YWTJ")) {
						shareInfo = ShareConfig.findByTitle("SHARE_YWTJ");
					} else if (shareType != null
							&& shareType.equals("SHARE_COCA")) {
						shareInfo = ShareConfig.findByTitle("SHARE_COCA");
					} else if (shareType != null
							&& shareType.equals("SHARE_HYTC")) {
						shareInfo = ShareConfig.findByTitle("SHARE_HYTC");
					} else if (shareType != null
							&& shareType.equals("SHARE_YWDG")) {
						shareInfo = ShareConfig.findByTitle("SHARE_YWDG");
					} else if (shareType != null
							&& shareType.equals("SHARE_DCLM")) {
						shareInfo = ShareConfig.findByTitle("SHARE_DCLM");
					} else if (shareType != null
							&& shareType.equals("SHARE_NRE")) {
						shareInfo = ShareConfig.findByTitle("SHARE_NRE");
					} else if (shareType != null
							&& shareType.equals("SHARE_TXDG")) {
						shareInfo = ShareConfig.findByTitle("SHARE_TXDG");
					} else if (shareType != null
							&& shareType.equals("SHARE_FXSHB")) {
						shareInfo = ShareConfig.findByTitle("SHARE_FXSHB");
					} else if (shareType != null
							&& shareType.equals("SHARE_DOWNLOAD")) {
						shareInfo = ShareConfig.findByTitle("SHARE_DOWNLOAD");
					} else {
						shareInfo = ShareConfig.findByTitle("SHARE_MR");
					}
				} else if (!StringUtils.isBlank(shareType)
						&& !StringUtils.isBlank(content)) {
					// With both a type and content present, a one-off entry is built, titled with
					// the type and carrying the content.
					shareInfo = new JsonMap();
					shareInfo.put("title", shareType);
					shareInfo.put("share_content", content);
				} else {
					// In the remaining cases, a fixed title is used and content may be null.
					shareInfo = new JsonMap();
					shareInfo.put("title", "TY3G");
					shareInfo.put("share_content", content);
				}
			}

		}
		// initBaseWebView must run before loadWebView because it sets shareUrl. initViews must run
		// before the visibility changes and before initData.
		initBaseWebView();
		initViews();
		if (!inType) {
			backButton.setVisibility(View.INVISIBLE);
			goMainButton.setVisibility(View.INVISIBLE);
			topBar.setVisibility(View.INVISIBLE);
			bottomBar.setVisibility(View.INVISIBLE);
		}
		if (successMessage != null) {
			Toast toast = Toast.makeText(this, successMessage,
					Toast.LENGTH_LONG);
			toast.show();
			timer = new Timer();
			// The timer is cancelled in onDestroy.
			timer.schedule(new ToastDismissTask(this, toast), 1L);
		}
		loadWebView();
		registerBoradcastReceiver();
		initData();

	}

	private void initBaseWebView() {
		StringBuffer buffer = StringUtils.newStringBuffer();
		// For example, user id 42 and number 123 produce the detail URL followed by
		// "?id=42&mobile=123". Both values are appended without encoding.
		shareUrl = buffer.append(ApiUrls.shareDetailUrl()).append("?id=")
				.append(AppData.userId).append("&mobile=")
				.append(AppData.imsiNumber).toString();
	}

	private void loadWebView() {
		String url = shareUrl;
		webView.setDownloadListener(new DownloadListener2(ShareWebview.this));
		loader = new WebViewHelper();
		loader.loadPage(this, webView, url);
	}

	private void registerBoradcastReceiver() {
		receiver = new ShareWebview$ShareWebViewBroadCastReiver(this);
		// Senders must broadcast this exact action string for the receiver to close the page.
		IntentFilter intentFilter = new IntentFilter(
				"com.music.app.share.ShareWebViewBroadcastReceiver");
		registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView = null;
		title = null;
		loader = null;
		// Matches the ShareSDK.initSDK call made in ShareHelper when the dialog opens.
		ShareSDK.stopSDK(this);
		if (timer != null) {
			timer.cancel();
		}
		// Any exception from unregistering is swallowed, for example when the receiver was never
		// registered.
		try {
			if (receiver != null)
				unregisterReceiver(receiver);
		} catch (Exception e) {
		}
	}

}
