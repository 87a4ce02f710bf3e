/*
 * Lists exchangeable gifts in one tab of ExchangeMain, with the "action" extra choosing gold or
 * silver. Pages are fetched by ExchangeListLoadTask through loadNextPage, which onCreate calls
 * once for the first page, and a hidden LoadingView offers retry. checkBalanceAndExchange compares
 * the user's balance in AppData with the gift price. If the balance is enough it opens the form
 * through startExchangeActivity, or through a membership check for some silver gifts. Otherwise it
 * shows the insufficient-balance dialog. Each resume starts UserScoreSyncTask.
 */
package com.ixranor.music.app.exchange;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.ixranor.a.device.ActivityStack;
import com.ixranor.a.util.StringUtils;
import com.ixranor.component.ScrollLoadDataActivity;
import com.ixranor.component.view.LoadingView;
import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.app.LoadDataTask;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.utils.ui.IntentParams;

/**
 * 礼品列表
 *
 */
public class ExchangeList extends ScrollLoadDataActivity {
    private ListView listView;
    ExchangeListAdapter listAdapter;
    /**
     * The parent TabActivity, cast in onCreate, so this screen must run inside ExchangeMain.
     */
    ExchangeMain exchangeMain;

    String action;
    /** 下滚动加载翻页的load*/
    LoadingView loader = null;

    /**
     * 余额足够时进入兑换，否则提示余额不足
     */
    static void checkBalanceAndExchange(ExchangeList list, JsonMap gift, int ward) {
        if (list.action.equals("gold")) {
            if (StringUtils.parseIntOrZero(AppData.getCurrentUser().getString("GOLDCOIN")) >= gift.getInt("price")) {
                list.startExchangeActivity(gift, ward);
            } else {
                list.showInsufficientDialog();
            }
        } else if (StringUtils.parseIntOrZero(AppData.getCurrentUser().getString("SCORE")) >= gift.getInt("price")) {
            if (StringUtils.parseIntOrZero(AppData.getCurrentUser().getString("SCORE")) >= gift.getInt("price")) {
                if (gift.getInt("lottery_type") != 1 && gift.getInt("lottery_type") != 2) {
                    list.startExchangeActivity(gift, ward);
                } else {
                    new MembershipCheckTask(list, list.getParent(), gift, ward)
                            .execute(new String[]{AppData.userId});
                }
            }
        } else {
            list.showInsufficientDialog();
        }
    }

    /**
     * 显示不足礼品兑换对话框
     */
    final void showInsufficientDialog() {
        String value = null;
        String title = "提示";
        String alertMsg = null;
        String virtualCurrency = null;

        if (this.action.equals("gold")) {
            value = "金";
            virtualCurrency = "GOLDCOIN";
        } else {
            value = "银";
            virtualCurrency = "SCORE";
        }
        alertMsg = "很抱歉，您当前的" + value + "币余额为"
                + AppData.getCurrentUser().getString(virtualCurrency) + "，不足以兑换该奖品，快去赚"
                + value + "币吧！";

        AlertDialog insufficientDialog = new AlertDialog.Builder(
                getParent()).setTitle(title).setMessage(alertMsg)
                .setNegativeButton("取消", new ExchangeListDismissListener(this))
                .create();
        insufficientDialog.show();
    }


    @Override
    public final void loadNextPage() {
        new ExchangeListLoadTask(this).execute(new String[]{""});
    }

    /**
     * ward 1 opens ExChangeInfo and any other value opens ExChangeInfo2. The gift parameters and
     * the current action are passed along in both cases.
     */
    public final void startExchangeActivity(JsonMap jsonMap, int exchangeWard) {
        Intent intent = new Intent();
        Class aimClass = null;
        if (exchangeWard == 1) {
            aimClass = ExChangeInfo.class;
            IntentParams.putParamsToIntent(intent, jsonMap);
        } else {
            aimClass = ExChangeInfo2.class;
            IntentParams.putParamsToIntent(intent, jsonMap);
        }
        intent.setClass(this, aimClass);
        intent.putExtra("action", action);
        startActivity(intent);

    }


    @Override
    protected final void initData() {
    }

    @Override
    protected final void initViews() {
        listView = (ListView) findViewById(R.id.exchangelist);
        listAdapter = new ExchangeListAdapter(this);
        listView.setAdapter(this.listAdapter);
        listView.setOnScrollListener(this);
        // The scroll-paging indicator starts hidden. Its retry listener is wired to this list.
        loader = new LoadingView(this, true);
        loader.setRetryListener(new ExchangeListRetryListener(this));
        loader.hide();
    }


    @Override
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.exchangelist);
        Intent intent = getIntent();
        action = intent.getStringExtra("action");
        // getParent is cast to ExchangeMain, so launching this activity outside that host would
        // throw a ClassCastException.
        exchangeMain = (ExchangeMain) getParent();
        initViews();
        // 进去第一页，加载礼品列表。
        loadNextPage();
        ActivityStack.addActivity(this);
        // LoadDataTask gets the code "90001" for gold and "90002" for silver. Any other action, or
        // none, starts no task.
        if (action != null && action.equals("gold")) {
            new LoadDataTask(this).execute(new String[]{"90001"});
        } else if (action != null && action.equals("silver")) {
            new LoadDataTask(this).execute(new String[]{"90002"});
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the tab comes back to the front, including the first time it is shown.
        new UserScoreSyncTask(this).execute(new String[]{""});
    }


}
