package com.ixranor.music.app.trafficbank.club;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import backend.BackendServer;
import backend.TrafficBankEndpoints;

import com.ixranor.data.AppData;
import com.ixranor.data.PromoConfig;
import com.ixranor.music.TestBackend;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.a.device.AppEnvironment;
import com.ixranor.music.app.BaseWebview;
import com.ixranor.music.app.DownloadManageWebTest;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.download.contants.DownloadConstant;
import com.ixranor.music.app.share.ShareConfig;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.trafficbank.club.model.DownloadItem;
import com.ixranor.music.app.trafficbank.club.model.FlowType;
import com.ixranor.music.app.trafficbank.config.AppState;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Area I: the traffic bank (流量余额宝) against the stand-in's TrafficBankEndpoints.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficBankTest {

	private BackendServer server;
	private BackendServer.User user;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		ShareConfig.parseShareConfig(server.state().get("reply.shareParmaList", "[]"));
		// a fresh process: nothing known of the bank yet
		AppState.flowTotal = 0;
		AppState.goldCoin = 0;
		// a phone on mobile data (its carrier's APN) with free space on its SD card, where this
		// run's downloads go (the app reads its download folders once a process)
		Robolectric.setupContentProvider(DownloadManageWebTest.CarrierApnProvider.class, "telephony");
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		StoragePaths.appDownloadDir = DownloadConstant.DOWNLOAD_DIRECTORY = AppEnvironment.getStorageDir() + "/download/";
	}

	/** The bank of the user of this IMSI (each test its own), as MainFuncNew and ClubItemClickListener open it. */
	private TrafficBankMainActivity openBank(String imsi) {
		// as the first start (read_phone agreed) and the login leave them
		user = server.state().login(imsi, null);
		AppData.userId = user.id;
		AppData.userType = 1;
		AppData.imsiNumber = user.phone;
		JsonMap current = new JsonMap();
		current.put("user_id", user.id);
		AppData.setCurrentUser(current);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrafficBankMainActivity.class);
		intent.putExtra("userid", user.id);
		intent.putExtra("phonenum", user.phone);
		return Robolectric.buildActivity(TrafficBankMainActivity.class, intent).setup().get();
	}

	/**
	 * Runs the main looper, its clock going on as time passes, until the condition holds (15 s at
	 * most): delayed posts come due, and with frames that come by time, messages waiting behind a
	 * pending layout get through.
	 */
	public static boolean waitFor(Callable<Boolean> condition) throws Exception {
		return TestBackend.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			return condition.call();
		});
	}

	/** The page a tab host shows after selecting tab i. */
	private static Activity tab(TabActivity host, int i) {
		host.getTabHost().setCurrentTab(i);
		shadowOf(Looper.getMainLooper()).idle();
		return host.getLocalActivityManager().getCurrentActivity();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void storeQueriesTheFlowBySmsAndOpensItsRules() throws Exception {
		TrafficBankMainActivity bank = openBank("460030000000071");
		TrafficStore1Activity store = (TrafficStore1Activity) tab((TabActivity) bank.getLocalActivityManager().getActivity("trafficmanage"), 0);
		store.findViewById(com.ixranor.music.R.id.show_current_traffic).performClick();
		SmsManager sms = SmsManager.getDefault();
		assertEquals("10001", shadowOf(sms).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("108", shadowOf(sms).getLastSentTextMessageParams().getText());
		// the network reports the message sent, then delivered
		shadowOf(sms).getLastSentTextMessageParams().getSentIntent().send(store, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("信息已发送，流量查询情况请稍后留意短信！", ShadowToast.getTextOfLatestToast());
		shadowOf(sms).getLastSentTextMessageParams().getDeliveryIntent().send(store, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.noneMatch(w -> w.broadcastReceiver instanceof SmsResultReceiver || w.broadcastReceiver instanceof SmsDoneReceiver));

		store.findViewById(com.ixranor.music.R.id.show_about).performClick();
		Intent rules = shadowOf(store).getNextStartedActivity();
		assertEquals(BaseWebview.class.getName(), rules.getComponent().getClassName());
		assertEquals("/flowGift/toFlowGiftRule.do", rules.getStringExtra("url"));
	}

	/** The download page of the store's second slot (the game packages), as the store opens it. */
	private TrafficStoreDownloadActivity openGames(String imsi) throws Exception {
		TrafficBankMainActivity bank = openBank(imsi);
		TrafficStore1Activity store = (TrafficStore1Activity) tab((TabActivity) bank.getLocalActivityManager().getActivity("trafficmanage"), 0);
		assertTrue(waitFor(() -> store.itemList.size() == 2));
		store.findViewById(com.ixranor.music.R.id.game_center).performClick();
		Intent intent = shadowOf(store).getNextStartedActivity();
		TrafficStoreDownloadActivity page = Robolectric.buildActivity(TrafficStoreDownloadActivity.class, intent).setup().get();
		assertTrue(waitFor(() -> page.container.getChildCount() == 2));
		return page;
	}

	@Test
	public void aDownloadedGamePackageEarnsItsFlowIntoTheBank() throws Exception {
		TrafficStoreDownloadActivity page = openGames("460030000000072");
		int downloads = TrafficBankEndpoints.records(server).downloads.getOrDefault("201", 0); // the run's earlier tests'
		View racing = page.container.getChildAt(0);
		assertEquals("极速赛车", text(racing.findViewById(com.ixranor.music.R.id.title)));
		assertEquals("1MB", text(racing.findViewById(com.ixranor.music.R.id.file_size)));

		racing.findViewById(com.ixranor.music.R.id.btn_download).performClick();
		assertTrue(waitFor(() -> "“极速赛车”已下载完成".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(new File(StoragePaths.appDownloadDir, "racing.zip").exists());
		TrafficBankEndpoints.Bank account = TrafficBankEndpoints.records(server).banks.get(user.id);
		assertTrue(waitFor(() -> account.flow == 601
				&& TrafficBankEndpoints.records(server).downloads.getOrDefault("201", 0) == downloads + 1));
		// the package went out with the user's headers, so its bytes count as the user's flow
		assertTrue(account.downloadedBytes > 1 << 20);
		assertEquals("", page.prefs.getString("donate_download_finish_url", ""));

		// the downloaded package is unpacked and opened in the file manager
		racing.findViewById(com.ixranor.music.R.id.btn_download).performClick();
		assertTrue(waitFor(() -> {
			Intent opened = shadowOf(page).getNextStartedActivity();
			return opened != null && new File(StoragePaths.appDownloadDir, "racing").getPath().equals(opened.getStringExtra("filePath"));
		}));
		assertTrue(new File(StoragePaths.appDownloadDir, "racing/racing/index.html").exists());

		// downloaded again: the files are deleted and its consumption begins anew
		racing.findViewById(com.ixranor.music.R.id.restart_download).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitFor(() -> !new File(StoragePaths.appDownloadDir, "racing").exists()));
		assertTrue(waitFor(() -> account.flow == 602));
	}

	@Test
	public void flowIsGivenToAFriendOnceASizeIsChosenAndTheGiftIsListed() throws Exception {
		TrafficBankMainActivity bank = openBank("460030000000073");
		TrafficManageActivity traffic = (TrafficManageActivity) bank.getLocalActivityManager().getActivity("trafficmanage");
		TrafficDonateActivity donate = (TrafficDonateActivity) tab(traffic, 1);
		assertTrue(waitFor(() -> donate.flowSizeSpinner.getAdapter() != null && donate.flowSizeSpinner.getAdapter().getCount() == 4));
		assertEquals("600M", donate.flowLabel.getText().toString());
		assertEquals(user.phone, donate.phoneLabel.getText().toString());
		donate.targetPhoneEdit.setText("13300000099");

		donate.submitButton.performClick();
		assertEquals("请选择流量包大小", ShadowToast.getTextOfLatestToast());

		donate.flowSizeSpinner.setSelection(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		donate.submitButton.performClick();
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "已将100M流量赠送给13300000099".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
		assertEquals("500M", donate.flowLabel.getText().toString());
		assertEquals(500, TrafficBankEndpoints.records(server).banks.get(user.id).flow);

		bank.accountTabButton.performClick();
		TrafficDonateHistoryActivity history = (TrafficDonateHistoryActivity) tab(
				(TabActivity) bank.getLocalActivityManager().getActivity("accountmanage"), 2);
		assertTrue(waitFor(() -> history.listAdapter.getCount() == 1));
		View gift = history.listAdapter.getView(0, null, history.listView);
		assertEquals("13300000099", text(gift.findViewById(com.ixranor.music.R.id.donate_item_title)));
		assertEquals("已赠送", text(gift.findViewById(com.ixranor.music.R.id.donate_item_detail)));
		assertEquals("100M", text(gift.findViewById(com.ixranor.music.R.id.donate_item_size)));
	}

	@Test
	public void flowGivenToOneselfGoesToTheOwnNumber() throws Exception {
		TrafficBankMainActivity bank = openBank("460030000000074");
		TrafficDonateActivity donate = (TrafficDonateActivity) tab((TabActivity) bank.getLocalActivityManager().getActivity("trafficmanage"), 1);
		assertTrue(waitFor(() -> donate.flowSizeSpinner.getAdapter() != null && donate.flowSizeSpinner.getAdapter().getCount() == 4));
		((Spinner) donate.findViewById(com.ixranor.music.R.id.flowsharetype)).setSelection(1, false);
		donate.flowSizeSpinner.setSelection(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(user.phone, donate.targetPhoneEdit.getText().toString());
		assertFalse(donate.targetPhoneEdit.isEnabled());
		assertFalse(donate.pickContactButton.isEnabled());

		donate.submitButton.performClick();
		assertTrue(waitFor(() -> "550M".equals(donate.flowLabel.getText().toString())));
		java.util.Map<String, String> gift = TrafficBankEndpoints.records(server).banks.get(user.id).gifts.get(0);
		assertEquals("2", gift.get("type"));
		assertEquals(user.phone, gift.get("toimsidn"));
	}

	@Test
	public void flowIsExchangedForGoldCoinsInMultiplesOf300() throws Exception {
		TrafficBankMainActivity bank = openBank("460030000000075");
		TrafficExchangeActivity exchange = (TrafficExchangeActivity) tab((TabActivity) bank.getLocalActivityManager().getActivity("trafficmanage"), 2);
		assertTrue(waitFor(() -> "0".equals(exchange.labelText.getText().toString())));
		assertEquals("600M", exchange.totalText.getText().toString());
		View commit = exchange.findViewById(com.ixranor.music.R.id.commitexchange);

		exchange.amountInput.setText("500");
		commit.performClick();
		assertEquals(exchange.getString(com.ixranor.music.R.string.traffic_exchange_activity_text_3), ShadowToast.getTextOfLatestToast());
		exchange.amountInput.setText("900");
		commit.performClick();
		assertEquals(exchange.getString(com.ixranor.music.R.string.traffic_exchange_activity_text_2), ShadowToast.getTextOfLatestToast());

		exchange.amountInput.setText("600");
		assertEquals("2", exchange.pointsInput.getText().toString());
		commit.performClick();
		assertTrue(waitFor(() -> "2".equals(exchange.labelText.getText().toString())));
		assertEquals("0M", exchange.totalText.getText().toString());
		assertEquals("兑换成功，获得2个金币", ShadowToast.getTextOfLatestToast());
		assertEquals(2, user.goldCoin);
	}

	@Test
	public void accountShowsTheMonthsRecordsByKindAndTheMonthBill() throws Exception {
		TrafficBankMainActivity bank = openBank("460030000000076");
		TrafficExchangeActivity exchange = (TrafficExchangeActivity) tab((TabActivity) bank.getLocalActivityManager().getActivity("trafficmanage"), 2);
		assertTrue(waitFor(() -> "0".equals(exchange.labelText.getText().toString())));
		exchange.amountInput.setText("300");
		exchange.findViewById(com.ixranor.music.R.id.commitexchange).performClick();
		assertTrue(waitFor(() -> "1".equals(exchange.labelText.getText().toString())));

		bank.accountTabButton.performClick();
		TabActivity account = (TabActivity) bank.getLocalActivityManager().getActivity("accountmanage");
		AccountDataManageActivity records = (AccountDataManageActivity) tab(account, 0);
		// the spinners' first selection loads the shared flow of January (none); then this month's
		assertTrue(waitFor(() -> records.selectCount == 2));
		((Spinner) records.findViewById(com.ixranor.music.R.id.ac_comparedata_month)).setSelection(Calendar.getInstance().get(Calendar.MONTH), false);
		records.findViewById(com.ixranor.music.R.id.ac_data_secondcolumn).performClick();
		assertTrue(waitFor(() -> records.resultContainer.getChildCount() == 1));
		View row = records.resultContainer.getChildAt(0);
		assertEquals("流量兑换", text(row.findViewById(com.ixranor.music.R.id.flow_type)));
		assertEquals("-300M", text(row.findViewById(com.ixranor.music.R.id.flow_count)));
		records.findViewById(com.ixranor.music.R.id.ac_data_thirdcolumn).performClick();
		assertTrue(waitFor(() -> records.resultContainer.getChildCount() == 1
				&& "+600M".equals(text(records.resultContainer.getChildAt(0).findViewById(com.ixranor.music.R.id.flow_count)))));

		AccountManageMonthbillActivity bill = (AccountManageMonthbillActivity) tab(account, 1);
		assertTrue(waitFor(() -> "300M".equals(bill.remainView.getText().toString())));
		assertEquals("0M", bill.totalView.getText().toString());
		assertEquals("600M", bill.giftView.getText().toString());
		assertEquals("-300M", bill.usedView.getText().toString());
		assertEquals("-0M", bill.donateView.getText().toString());
	}

	@Test
	public void aPackagesDetailListsItsContents() throws Exception {
		TrafficStoreDownloadActivity page = openGames("460030000000078");
		page.container.getChildAt(0).findViewById(com.ixranor.music.R.id.image).performClick();
		Intent intent = shadowOf(page).getNextStartedActivity();
		TrafficStoreDownloadDetailActivity detail = Robolectric.buildActivity(TrafficStoreDownloadDetailActivity.class, intent).setup().get();
		assertEquals("1MB", text(detail.findViewById(com.ixranor.music.R.id.file_size)));
		assertTrue(waitFor(() -> detail.listView.getAdapter() != null && detail.listView.getAdapter().getCount() == 2));
		View part = detail.listView.getAdapter().getView(0, null, detail.listView);
		assertEquals("赛车主程序", text(part.findViewById(com.ixranor.music.R.id.trafficbank_packagedetail_name)));
	}

	@Test
	public void aFinishReportThatFailedIsResentWhenTheDownloadPageOpens() throws Exception {
		TrafficStoreDownloadActivity page = openGames("460030000000079");
		// the consumption of the second package began; its finish report failed on the way and was kept
		DownloadItem item = new DownloadItem(202, "", "", "连连看", "lianliankan.zip", "", 0, 1);
		new FlowConsumeTask(page, null).execute(item);
		assertTrue(waitFor(() -> "已开始进行流量消耗，请留意消耗进度！".equals(ShadowToast.getTextOfLatestToast())));
		page.addFinishUrl(ApiUrls.flowDonationFinishUrl(user.id, "1", "202"));

		TrafficStoreDownloadActivity again = Robolectric.buildActivity(TrafficStoreDownloadActivity.class, page.getIntent()).setup().get();
		assertTrue(waitFor(() -> "".equals(again.prefs.getString("donate_download_finish_url", null))));
		assertEquals(601, TrafficBankEndpoints.records(server).banks.get(user.id).flow);
	}

	@Test
	public void onWifiTheStoreOffersTheWifiSettingsInsteadOfDownloading() throws Exception {
		TrafficStoreDownloadActivity page = openGames("460030000000077");
		Context context = RuntimeEnvironment.getApplication();
		((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(page).clearNextStartedActivities();
		page.container.getChildAt(0).findViewById(com.ixranor.music.R.id.btn_download).performClick();
		android.app.AlertDialog wifi = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(page.getString(com.ixranor.music.R.string.trafficBank_explain_wlan_info), shadowOf(wifi).getMessage().toString());
		wifi.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(page).getNextStartedActivity().getAction());
	}

	@Test
	public void withoutATelecomNumberTheStoreOnlyExplains() throws Exception {
		TrafficStoreDownloadActivity page = openGames("460030000000080");
		assertEquals(0, page.gzdxFlag);
		page.container.getChildAt(0).findViewById(com.ixranor.music.R.id.btn_download).performClick();
		assertEquals(page.getString(com.ixranor.music.R.string.trafficBank_ltbtnscyw), ShadowToast.getTextOfLatestToast());
		assertTrue(TrafficBankEndpoints.records(server).banks.get(user.id).consuming.isEmpty());
	}

	@Test
	public void flowRequestsAreListedAndAFriendIsRemindedBySms() throws Exception {
		TrafficBankMainActivity bank = openBank("460030000000070");
		bank.switchTab("donatemanage", TrafficDonateStatusListActivity.class);
		TrafficDonateStatusListActivity requests = (TrafficDonateStatusListActivity) bank.getLocalActivityManager().getActivity("donatemanage");
		assertTrue(waitFor(() -> requests.listAdapter.getCount() == 1));
		View row = requests.listAdapter.getView(0, null, requests.listView);
		assertEquals("13300000074", text(row.findViewById(com.ixranor.music.R.id.donate_item_title)));
		assertEquals("未捐赠", text(row.findViewById(com.ixranor.music.R.id.donate_item_detail)));

		requests.listView.performItemClick(row, 0, 0);
		Intent sms = shadowOf(requests).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:13300000074", sms.getDataString());
		assertEquals(PromoConfig.flowSharePromoText, sms.getStringExtra("sms_body"));
	}

	@Test
	public void bankOpensOnTheTrafficTabsAndSwitchesToTheAccountTabs() throws Exception {
		TrafficBankMainActivity bank = openBank("460030000000077");
		TrafficManageActivity traffic = (TrafficManageActivity) bank.getLocalActivityManager().getActivity("trafficmanage");
		assertEquals(3, traffic.getTabWidget().getTabCount());
		TrafficStore1Activity store = (TrafficStore1Activity) tab(traffic, 0);
		assertTrue(waitFor(() -> store.itemList.size() == 2));
		assertEquals("很抱歉，你当前不是会员！", store.countText.getText().toString());
		assertEquals("音乐包", ((FlowType) store.itemList.get(0)).getName());
		// laid out: the page below the tab bar and both tab buttons have a height
		assertTrue(store.getWindow().getDecorView().getHeight() > 0);
		assertTrue(bank.trafficTabButton.getHeight() > 0 && bank.accountTabButton.getHeight() > 0);

		bank.accountTabButton.performClick();
		AccountManageActivity account = (AccountManageActivity) bank.getLocalActivityManager().getActivity("accountmanage");
		assertNotNull(account);
		assertEquals(3, account.getTabWidget().getTabCount());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(account.getLocalActivityManager().getCurrentActivity().getWindow().getDecorView().getHeight() > 0);
	}
}
