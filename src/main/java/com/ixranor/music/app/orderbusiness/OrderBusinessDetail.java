package com.ixranor.music.app.orderbusiness;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.parse.SongListResult;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.web.DownloadListener2;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.ChromeClient;
import com.ixranor.utils.webview.WebViewHelper;

import java.util.List;

/**
 * 应用订购详情
 */
public class OrderBusinessDetail extends BaseActivity {

    public static OrderBusinessDetail instance = null;
    WebView webView;
    private Button buyButton;
    private int orderType;
    String orderId = null;
    String title = null;
    String code = null;
    String toPhone = null;
    String isward = null;
    private String price = null;
    String url = null;
    String shareTitle;
    String shareContent = null;
    private WebViewHelper webLoader;

    public Handler handler = new android.os.Handler(new DetailMessageHandler(this));

    // Calls the page's callHtmlJs function with the two values.
    static void callHtmlJs(OrderBusinessDetail detail, String first, String second) {
        detail.webView.loadUrl("javascript:callHtmlJs('" + escapeJs(first) + "','" + escapeJs(second) + "')");
    }

    // Escapes a value for use inside a single-quoted JavaScript string.
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    // Loads the share info and hands its first item to the share view.
    static void fetchShareInfo(OrderBusinessDetail detail, String first, String second, String third) {
        SongListResult result = MusicApi.getSongList(ApiUrls.nodeInfoUrl(first, second, third));
        if (result.getCode() == 200) {
            List list = result.getSongs();
            UiHelper.openCustomDialog(instance, (JsonMap) list.get(0), first, detail.orderId);
        }
    }

    static void refreshOrderState(OrderBusinessDetail detail) {
        UiHelper.shareWithToast(detail, detail.shareTitle, detail.shareContent,
                "您的订购申请已提交！一键分享即可马上获赠20积分！立即分享给你的小伙伴吧！");
    }

    public final void showBuyConfirm() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(getString(R.string.toast_prompt));
        dialog.setMessage("您将订购" + title + "," + "资费将由中国电信收取。");
        dialog.setOnCancelListener(new DismissOnCancelListener(this));
        dialog.setPositiveButton(getResources().getString(android.R.string.ok),
                new ConfirmClickListener(this));
        dialog.setNegativeButton(getResources().getString(android.R.string.cancel),
                new DismissClickListener(this));
        dialog.create().show();
    }

    @Override
    protected final void initData() {
        super.initData();
        buyButton.setOnClickListener(new BuyClickListener(this));
    }

    @Override
    protected final void initViews() {
        webView = (WebView) findViewById(R.id.webView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDownloadListener(new DownloadListener2(this));
        webView.setWebChromeClient(new ChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);// 可用JS
        webView.addJavascriptInterface(new OrderBridge(this), "businessShare");

        buyButton = (Button) findViewById(R.id.buy1Btn);
        buyButton.setText("立即订购");
        if (StringUtils.isBlank(title)) {
            UiHelper.showTopTitle(this, "业务详情");
        } else {
            UiHelper.showTopTitle(this, title);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else
                finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bs_order_business_detail);
        instance = this;
        initViews();
        initData();
        Intent intent = getIntent();
        if (intent != null) {
            orderId = intent.getStringExtra("ID");
            orderType = StringUtils.parseIntOrZero(orderId);
            title = intent.getStringExtra("title");
            code = intent.getStringExtra("code");
            toPhone = intent.getStringExtra("to_phone");
            isward = intent.getStringExtra("isward");
            price = intent.getStringExtra("price");
            url = intent.getStringExtra("url");
            shareTitle = intent.getStringExtra("share_title");
            shareContent = intent.getStringExtra("share_content");
            if (url == null && orderType == 0) {
                Uri uri = intent.getData();
                if (uri != null && !StringUtils.isBlank(uri.getQueryParameter("activityId"))) {// 判断活动模块地址
                    orderId = uri.getQueryParameter("activityId");
                    url = uri.getQueryParameter("url");
                    title = intent.getStringExtra("title");

                } else if (uri != null) {
                    orderId = uri.getQueryParameter("ID");
                    orderType = StringUtils.parseIntOrZero(orderId);
                    title = uri.getQueryParameter("title");
                    code = uri.getQueryParameter("code");
                    toPhone = uri.getQueryParameter("to_phone");
                    isward = uri.getQueryParameter("isward");
                    price = uri.getQueryParameter("price");
                }
            }
        }
        webLoader = new WebViewHelper();
        if (url != null) {
            buyButton.setText("");
            buyButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.share));
            Log.i("OrderBusinessDetail", System.getProperty("music.wwwportal.host", "https://www.portal.example:9443/client") + url + "?userId=" + AppData.userId
                    + "&activityId=" + orderId);
            webLoader.loadPage(this, webView, System.getProperty("music.wwwportal.host", "https://www.portal.example:9443/client") + url + "?userId=" + AppData.userId
                    + "&activityId=" + orderId);
        } else {
            webLoader.loadPage(this, webView, ApiUrls.yeWuDetailUrl(orderType));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView = null;
        orderId = null;
        title = null;
        code = null;
        toPhone = null;
        code = null;
        isward = null;
        webLoader = null;
    }
}
