/*
 * Shows one gift's detail page in a WebView, loaded through WebViewHelper from
 * ApiUrls.giftDetailUrl, and wires the buy button to ExchangeDetailClickListener. onCreate must
 * read the "action" extra before initViews, since initViews and showInsufficientDialog call equals
 * on it. startExchange forwards the gift and action to ExChangeInfo when ward is 1, and to
 * ExChangeInfo2 otherwise. showInsufficientDialog reports the user's gold or silver balance from
 * AppData.
 */
package com.ixranor.music.app.exchange;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import com.ixranor.task.PlayTask;
import com.ixranor.a.device.ActivityStack;
import com.ixranor.data.AppData;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.app.BaseActivity;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.IntentParams;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.WebViewHelper;

/**
 * 礼品详情
 *
 */
public class ExchangeDetail extends BaseActivity {
    private Button buyButton;

    private WebViewHelper webLoader;
    private WebView webView;

    String action;

    /** 当前礼品的价格 */
    int price;
    JsonMap giftRecord;
    private String giftId;

    /**
     * 显示余额不足以兑换礼品的对话框
     */
    static void showInsufficientDialog(ExchangeDetail detail) {
        String value;
        String balance;
        if (detail.action.equals("gold")) {
            value = "金";
            balance = AppData.getCurrentUser().getString("GOLDCOIN");
        } else {
            value = "银";
            balance = AppData.getCurrentUser().getString("SCORE");
        }
        String alertMsg = "很抱歉，您当前的" + value + "币余额为" + balance
                + "，不足以兑换该奖品，快去赚" + value + "币吧！";
        new AlertDialog.Builder(detail).setTitle("提示").setMessage(alertMsg)
                .setNegativeButton("取消", new ExchangeDetailDismissListener(detail)).create().show();
    }

    /**
     * Both branches copy the gift parameters and the action extra. Only the target class differs.
     */
    public final void startExchange(JsonMap gift, int ward) {
        Intent intent;
        if (ward == 1) {
            intent = new Intent(this, ExChangeInfo.class);
            IntentParams.putParamsToIntent(intent, gift);
            intent.putExtra("action", action);
        } else {
            intent = new Intent(this, ExChangeInfo2.class);
            IntentParams.putParamsToIntent(intent, gift);
            intent.putExtra("action", action);
        }
        startActivity(intent);

    }

    @Override
    protected final void initData() {
        this.buyButton.setOnClickListener(new ExchangeDetailClickListener(this));
    }

    @Override
    protected final void initViews() {
        UiHelper.showTopTitle(this, "奖品详情");
        this.buyButton = ((Button) findViewById(R.id.btn_buy_gift));
        this.webView = ((WebView) findViewById(R.id.exchange_webview));
        // The gift id and price are taken from the intent's gift record. The id builds the detail
        // URL below.
        giftRecord = IntentParams.giftParamsFromIntent(this.getIntent());
        giftId = giftRecord.getString("giftId");
        action.equals("gold");
        price = giftRecord.getInt("price");

            // Zoom is enabled, and scripts may open windows on their own.
            this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webLoader = new WebViewHelper();
        webLoader.loadPage(this, this.webView, ApiUrls.giftDetailUrl(giftId));
    }

    /**
     * A press of the back key (action 0, ACTION_DOWN) finishes the activity.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean bool;
        if ((event.getAction() == 0)
                && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            finish();
            bool = true;
        } else {
            bool = super.dispatchKeyEvent(event);
        }

        return bool;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.exchangedetail);
            // The constant 61 is passed unchanged to PlayTask.
            new PlayTask().execute(new Integer[]{
                    Integer.valueOf(61)});
        // The action is read before initViews, which depends on it being non-null.
        action = getIntent().getStringExtra("action");
        initViews();
        initData();
        ActivityStack.addActivity(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        giftId = null;
        // The gift record is released through MusicApp.clearTaskContent, and the loader is
        // dropped.
        MusicApp.clearTaskContent(giftRecord);
        webLoader = null;
    }

    protected void onResume() {
        super.onResume();
    }
}
