package com.ixranor.music.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.player.custom.LoadingDialog;
import com.ixranor.music.app.schoolarea.DrawableLoader;
import com.ixranor.music.app.slidingmenu.adapter.SlidingMenuListController;
import com.ixranor.utils.ui.RequestParamsBuilder;
import com.ixranor.utils.ui.UiHelper;

import org.json.JSONArray;

import java.util.Timer;

/**
 * HTML5页面：标题、刷新、顶部标签栏（同时列在侧滑菜单中）、20秒加载超时与本地404页面，
 * 页面通过WebJsBridge调用本地功能
 */
public class NewWebviewActivity extends SlidingMenuBaseActivity {

	Context context;
	LoadingDialog player;
	LoadingDialog fullPlayer;
	WebView webView;
	Handler uiHandler;
	Timer loadTimer;
	PullToRefreshWebView refreshView;
	java.util.logging.Handler pageHandler;
	boolean loadError = false;
	boolean loadFailed = true;
	boolean isRefresh = false;
	String shareContent;
	JsonMap shareConfig;
	String noticeText;
	String listData;
	JSONArray tabArray;
	ImageView[] tabImages;
	TextView[] tabNames;
	View[] tabViews;
	int tabWidth;
	LinearLayout tabContainer;
	HorizontalScrollView tabScrollView;
	SlidingMenuListController tabAdapter;
	int selectedIndex = 0;
	ColorMatrix colorMatrix = new ColorMatrix();
	DrawableLoader imageLoader = new DrawableLoader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.new_webview);
		initViews();
		initData();
	}

	@Override
	protected void initViews() {
		String title = getIntent().getStringExtra("title");
		if (!StringUtils.isBlank(title)) {
			UiHelper.showTopTitle(this, title);
		}
		tabScrollView = (HorizontalScrollView) findViewById(R.id.banner);
		tabContainer = (LinearLayout) findViewById(R.id.tab_container);
		refreshView = (PullToRefreshWebView) findViewById(R.id.pull_refresh_webview);
		webView = refreshView.getRefreshableView();
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		uiHandler = new Handler(new NewWebviewMessageHandler(this));
		webView.setWebViewClient(new WebPageClient(this));
		webView.addJavascriptInterface(new WebJsBridge(this), "jsb");
		if (getIntent().getBooleanExtra("enableRefresh", true)) {
			refreshView.setOnRefreshListener(new WebRefreshListener(this));
		}
		tabAdapter = new SlidingMenuListController(this);
		attachMenuView(tabAdapter.createView());
	}

	@Override
	protected void initData() {
		shareContent = getIntent().getStringExtra("share_content");
		listData = getIntent().getStringExtra("listData");
		String pageId = getIntent().getStringExtra("pageId");
		if (!StringUtils.isBlank(pageId)) {
			new LoadDataTask(this).execute(pageId);
		}
		if (!StringUtils.isBlank(listData)) {
			// 标签页：选中项由listSeled给出，BannerLoadTask加载选中项的地址
			selectedIndex = StringUtils.parseIntOrZero(getIntent().getStringExtra("listSeled"));
			tabScrollView.setVisibility(View.VISIBLE);
			new BannerLoadTask(this).execute();
		} else {
			tabScrollView.setVisibility(View.GONE);
			loadTabUrl(getIntent().getStringExtra("url"));
		}
	}

	/**
	 * 加载页面，请求头带上签名参数
	 */
	final void loadTabUrl(String url) {
		if (StringUtils.isBlank(url)) {
			return;
		}
		loadError = false;
		loadFailed = true;
		webView.loadUrl(url, RequestParamsBuilder.buildRequestParams());
	}

	/**
	 * 页面通过JS读写的本地数据，与登录时写入jsb__*的文件相同
	 */
	final SharedPreferences getJsbPreferences() {
		return getSharedPreferences(AppData.lastError, Context.MODE_PRIVATE);
	}

	@Override
	public void onSlidingMenuSelected(int slidingMenuId) {
		if (tabViews != null && slidingMenuId < tabViews.length) {
			tabViews[slidingMenuId].performClick();
		}
	}

	@Override
	public void loadNextPage() {
	}

	/**
	 * 页面要求返回时刷新（isrefresh）则重新加载
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (isRefresh) {
			isRefresh = false;
			webView.reload();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadTimer != null) {
			loadTimer.cancel();
		}
		UiHelper.releasePlayer(player);
		UiHelper.releasePlayer(fullPlayer);
	}
}
