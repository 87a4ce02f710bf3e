/*
 * Shows member lottery pages in two WebViews, with a right-side sliding menu and two header
 * buttons that switch between daily and monthly modes. The currentTab field (1 or 2) decides which
 * URL resolveUrl builds. Menu rows and header buttons both go through onSlidingMenuSelected, which
 * sets currentTab, reloads the first WebView and starts a LoadDataTask with "20001" or "20002".
 * Three radio buttons switch between the lottery page, an intro page in the second WebView, and a
 * history list filled by LotteryLoadTask. onCreate must inflate the layout before initViews,
 * because initViews looks up every view from it.
 */
package com.ixranor.music.app;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ixranor.component.view.LoadingView;
import com.ixranor.a.device.IntentHelper;
import com.ixranor.data.AppData;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.memberrights.model.MemberRight;
import com.ixranor.music.app.slidingmenu.SlidingMenu;
import com.ixranor.music.app.slidingmenu.SlidingMenuHelper;
import com.ixranor.music.app.slidingmenu.adapter.SlidingMenuListController;
import com.ixranor.music.web.DownloadListener2;
import com.ixranor.utils.ui.UiHelper;
import com.ixranor.utils.webview.ChromeClient;
import com.ixranor.utils.webview.WebViewHelper;

import java.util.ArrayList;
import java.util.List;

public class MemberLottery extends SlidingMenuBaseActivity implements View.OnClickListener {

    private RadioButton dailyRadio, monthlyRadio, rulesRadio;
    private LinearLayout historyLayout;
    ListView listView;
    LotteryListAdapter dataCallback = null;
    LoadingView loadingView;
    private WebViewHelper webLoader;
    private SlidingMenuHelper menuController;
    private SlidingMenuListController tabAdapter;
    private String currentUrl = "";
    private String pageTitle = "";
    private SlidingMenu slidingMenu;
    private WebView dailyWebView;
    private WebView monthlyWebView;
    private Button actionButton, dailyButton, monthlyButton;
    private ImageButton menuButton;
    /**
     * Selects daily (1) or monthly (2); any value other than 2 falls through the switches to the
     * daily URL.
     */
    int currentTab = 1;
    /**
     * Set in onCreate, and cleared in onDestroy only while it still refers to this activity, so a
     * newer instance is not wiped by an older one being destroyed.
     */
    public static MemberLottery instance = null;

    @Override
    protected final void initViews() {
        this.actionButton = (Button) findViewById(R.id.btn_edit);
        this.dailyRadio = (RadioButton) findViewById(R.id.rd_daily);
        this.monthlyRadio = (RadioButton) findViewById(R.id.rd_monthly);
        this.rulesRadio = (RadioButton) findViewById(R.id.rd_rules);
        this.dailyButton = (Button) findViewById(R.id.btn_daily);
        this.monthlyButton = (Button) findViewById(R.id.btn_monthly);
        this.menuButton = (ImageButton) findViewById(R.id.btn_menu);
        this.historyLayout = (LinearLayout) findViewById(R.id.ll_history);

        listView = (ListView) findViewById(R.id.lv_data_list);

        UiHelper.showTopTitle(this, getResources().getString(R.string.member_lottery_lable));


        this.dailyRadio.setOnClickListener(this);
        this.monthlyRadio.setOnClickListener(this);
        this.rulesRadio.setOnClickListener(this);
        this.dailyButton.setOnClickListener(this);
        this.monthlyButton.setOnClickListener(this);
        this.menuButton.setOnClickListener(this);
        actionButton.setText(getResources().getString(R.string.lottery_rule_lable));

        dailyWebView = (WebView) findViewById(R.id.daily_web_view);
        dailyWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        dailyWebView.setDownloadListener(new DownloadListener2(this));
        dailyWebView.setWebChromeClient(new ChromeClient());
        dailyWebView.getSettings().setJavaScriptEnabled(true);//启用 JS
        // Only dailyWebView gets the download listener and this script bridge; page scripts reach
        // LotteryNavigator under the name "memberlottery".
        dailyWebView.addJavascriptInterface(new LotteryNavigator(this),
                "memberlottery");

        monthlyWebView = (WebView) findViewById(R.id.monthly_web_view);
        monthlyWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        monthlyWebView.setWebChromeClient(new ChromeClient());
        monthlyWebView.getSettings().setJavaScriptEnabled(true);

        currentUrl = ApiUrls.getDailyLotteryUrl(AppData.userId, AppData.imsiNumber);
        // With currentTab at its initial 1 the switch keeps the daily URL; only 2 swaps in the
        // monthly one.
        switch (currentTab) {
            case 2:
                currentUrl = ApiUrls.getMonthlyLotteryUrl(AppData.userId, AppData.imsiNumber);
                break;
        }
        this.webLoader = new WebViewHelper();
        // The first load always goes into dailyWebView, whichever tab is current.
        webLoader.loadPage(this, dailyWebView, currentUrl);
        dailyWebView.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.GONE);

        // Starts the daily header button in its pressed look to match currentTab 1.
        dailyButton.setBackgroundResource(R.drawable.tab_sec_msg_press);
        dataCallback = new LotteryListAdapter(this);

        // Created hidden; its retry action is handled by LotteryButtonListener.
        loadingView = new LoadingView(this, true);
        loadingView.setRetryListener(new LotteryButtonListener(this));
        loadingView.hide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        // Sliding menu helper is set up before the content view is set.
        this.menuController = new SlidingMenuHelper(this);
        menuController.setup();

        setContentView(getLayoutInflater().inflate(R.layout.member_lottery, null));
        tabAdapter = new SlidingMenuListController(this);
        View view = tabAdapter.createView();
        attachMenuView(view);
        // 返回获取滑动菜单
        slidingMenu = getSlidingMenu();
        // 配置滑动菜单属性
        slidingMenu.showContent();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For a 1080 px wide screen, mOffset is 360 and 720 is passed as the behind offset.
        int mOffset = dm.widthPixels / 3;
        int mScreenOffset = dm.widthPixels - mOffset;
        slidingMenu.setBehindOffset(mScreenOffset);
        slidingMenu.setMode(SlidingMenu.RIGHT);
        slidingMenu.setShadowDrawable(R.drawable.slideing_shadow);
        slidingMenu.setFadeDegree(0.0F);

        // Menu rows at positions 0 and 1 correspond to the keys 0 and 1 that onSlidingMenuSelected
        // handles.
        List<MemberRight> items = new ArrayList<MemberRight>();
        MemberRight tab = new MemberRight(1L, "每天抽奖", 1, R.drawable.sliding_daily_ico);
        items.add(tab);
        tab = new MemberRight(2L, "月度抽奖", 2, R.drawable.sliding_monthly_ico);
        items.add(tab);
        tabAdapter.setItems(items);

        initViews();
        // "20001" is the same code the daily branch of onSlidingMenuSelected sends, matching the
        // default currentTab of 1.
        new LoadDataTask(this).execute("20001");
    }

    @Override
    public void onClick(View source) {
        // Views are matched by reference to tell which control was clicked.
        if (source.equals(dailyRadio)) {
            // Rebuilds currentUrl from currentTab, since the intro branch below may have left an
            // intro URL in it.
            resolveUrl();
            this.webLoader = new WebViewHelper();
            webLoader.loadPage(this, dailyWebView, currentUrl);

            dailyWebView.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
            dailyWebView.setVisibility(View.VISIBLE);
            monthlyWebView.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
        } else if (source.equals(monthlyRadio)) {
            // The intro page goes into the second WebView: the weekly intro unless currentTab is
            // 2, which picks the monthly intro.
            currentUrl = ApiUrls.weeklyLotteryIntroUrl();
            switch (currentTab) {
                case 2:
                    currentUrl = ApiUrls.monthlyLotteryIntroUrl();
                    break;
            }
            this.webLoader = new WebViewHelper();
            webLoader.loadPage(this, monthlyWebView, currentUrl);

            monthlyWebView.setVisibility(View.VISIBLE);
            dailyWebView.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
        } else if (source.equals(rulesRadio)) {
            dailyWebView.setVisibility(View.GONE);
            monthlyWebView.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
            // Shows the history layout and fetches its data with flag 0 and an empty argument.
            new LotteryLoadTask(this, (byte) 0).execute("");
        } else if (source.equals(dailyButton)) {
            // Header buttons mirror a menu choice by highlighting the row and then running the
            // same handler.
            tabAdapter.highlightItem(0);
            onSlidingMenuSelected(0);
        } else if (source.equals(monthlyButton)) {
            tabAdapter.highlightItem(1);
            onSlidingMenuSelected(1);
        } else if (source.equals(menuButton)) {
            slidingMenu.toggle();
        }
    }

    /**
     * Stores the URL in currentUrl as well as returning it; callers here read the field.
     */
    private String resolveUrl() {
        currentUrl = ApiUrls.getDailyLotteryUrl(AppData.userId, AppData.imsiNumber);
        switch (currentTab) {
            case 2:
                currentUrl = ApiUrls.getMonthlyLotteryUrl(AppData.userId, AppData.imsiNumber);
                break;
        }
        return currentUrl;
    }

    @Override
    public final void loadNextPage() {
    }

    /**
     * Opening another screen is delegated to the IntentHelper singleton.
     */
    public final void openActivity(Class<?> klass) {
        IntentHelper helper = IntentHelper.getInstance();
        helper.openActivity(this, klass);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the chrome client before dropping the WebView reference.
        dailyWebView.setWebChromeClient(null);
        dailyWebView = null;
        webLoader = null;
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public final void onSlidingMenuSelected(int key) {

        if (key == 0) {
            currentTab = 1;

            // Swaps the two header button backgrounds so the daily one shows as pressed.
            monthlyButton.setBackgroundResource(R.drawable.tab_third_msg_press);
            dailyButton.setBackgroundResource(R.drawable.tab_sec_msg_press);
            // Resets the radio group to the lottery page, since the daily WebView is shown below.
            dailyRadio.setChecked(true);

            resolveUrl();
            webLoader.loadPage(this, dailyWebView, currentUrl);

            dailyWebView.setVisibility(View.VISIBLE);
            monthlyWebView.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            new LoadDataTask(this).execute("20001");
        } else if (key == 1) {
            currentTab = 2;

            // Mirror of the daily branch: the monthly button now shows as pressed.
            monthlyButton.setBackgroundResource(R.drawable.tab_sec_msg_press);
            dailyButton.setBackgroundResource(R.drawable.tab_third_msg_press);
            // The monthly branch also checks the daily radio, because its lottery page is shown in
            // dailyWebView too.
            dailyRadio.setChecked(true);

            resolveUrl();
            webLoader.loadPage(this, dailyWebView, currentUrl);

            dailyWebView.setVisibility(View.VISIBLE);
            monthlyWebView.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            // "20002" requests the monthly data, where the daily branch sends "20001".
            new LoadDataTask(this).execute("20002");
        }
    }
}
