package com.ixranor.music.app.flowdonate;

import android.widget.Spinner;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.TrafficBankEndpoints;

import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.app.DownloadManageWebTest;
import com.ixranor.music.app.me.MePersonalInfo;
import com.ixranor.music.app.memberrights.GetRightsDialog;
import com.ixranor.music.app.memberrights.NetMember;
import com.ixranor.music.app.memberrights.OperateResult;
import com.ixranor.music.app.share.ShareWebview;
import com.ixranor.music.app.trafficbank.club.TrafficBankTest;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.config.Urls;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Area I: the flow donation (流量捐赠) and its records against the stand-in's TrafficBankEndpoints.
 */
@RunWith(RobolectricTestRunner.class)
public class FlowDonateTest {

	private BackendServer server;
	private BackendServer.User user;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		// a phone on mobile data (its carrier's APN) with free space on its SD card
		Robolectric.setupContentProvider(DownloadManageWebTest.CarrierApnProvider.class, "telephony");
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
	}

	/** A new user of this IMSI (each test its own) logs in through the app's own login. */
	private void login(String imsi) throws Exception {
		user = TestBackend.login(imsi);
		// The donation's background fades in and out without end: frames come as time passes, as on a
		// display, not all at once (Robolectric otherwise draws the next frame at once, for ever).
		ShadowChoreographer.setPaused(true);
	}

	private static FlowDonateNewActivity openDonation() {
		return Robolectric.buildActivity(FlowDonateNewActivity.class).setup().get();
	}

	@Test
	public void aDonationDownloadsThePackageAndIsRecorded() throws Exception {
		login("460030000000061");
		FlowDonateNewActivity donation = openDonation();
		// the user taps once the page's data has loaded and its loading dialog has closed
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(TrafficBankTest.waitFor(() -> !loading.isShowing()));
		donation.findViewById(R.id.iv_flowdonate_txt).performClick();
		assertTrue(TrafficBankTest.waitFor(() -> "已开始进行流量捐赠，请留意捐赠进度！".equals(ShadowToast.getTextOfLatestToast())));
		TrafficBankEndpoints.Bank bank = TrafficBankEndpoints.records(server).banks.get(user.id);
		assertTrue(TrafficBankTest.waitFor(() -> bank.gifts.size() == 1));
		Map<String, String> gift = bank.gifts.get(0);
		assertEquals("1", gift.get("status"));
		assertEquals("9001", gift.get("packageId"));

		donation.findViewById(R.id.btn_flow_record).performClick();
		Intent records = shadowOf(donation).getNextStartedActivity();
		assertEquals(DonateRecordActivity.class.getName(), records.getComponent().getClassName());

		// the donation waits for the donor's choice: here, a friend's number
		DonateRecordActivity list = Robolectric.buildActivity(DonateRecordActivity.class, records).setup().get();
		View row = firstRow(list);
		assertEquals("捐赠流量1M", text(row, R.id.tv_record_title));
		assertEquals("等待选择操作", text(row, R.id.tv_record_status));
		row.findViewById(R.id.iv_choose_friend).performClick();
		AlertDialog friend = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(friend).getView()).setText("13300000062");
		friend.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(TrafficBankTest.waitFor(() -> "2".equals(gift.get("status"))));
		Intent[] result = new Intent[1];
		assertTrue(TrafficBankTest.waitFor(() -> (result[0] = shadowOf(list).getNextStartedActivity()) != null));
		assertEquals("13300000062", gift.get("toimsidn"));
		assertEquals(OperateResult.class.getName(), result[0].getComponent().getClassName());
		assertEquals(160, result[0].getIntExtra("page", 0));
	}

	/** The list's first row once the records are loaded. */
	private static View firstRow(DonateRecordActivity list) throws Exception {
		ListView view = list.findViewById(R.id.listview_donaterecord);
		assertTrue(TrafficBankTest.waitFor(() -> view.getAdapter().getCount() > 0));
		return view.getAdapter().getView(0, null, view);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void aDonationRedeemedNeedsAValidNumberOrBecomesAGoldCoin() throws Exception {
		login("460030000000063");
		// a donation finished earlier, reported as FlowDonateNewActivity reports its start and end
		assertEquals(200, UserService.getObjResult(Urls.getDonateDownloadStartUrl(user.id, "13300000063", "1", "flowdonate", "", 0, "9001")).getStatus());
		assertEquals(200, UserService.getObjResult(Urls.getDonateDownloadFinishUrl(user.id, "1", "9001")).getStatus());
		DonateRecordActivity list = Robolectric.buildActivity(DonateRecordActivity.class).setup().get();

		firstRow(list).findViewById(R.id.iv_choose_friend).performClick();
		AlertDialog friend = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(friend).getView()).setText("12345");
		friend.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(TrafficBankTest.waitFor(() -> "手机号码格式错误，请重新输入！".equals(ShadowToast.getTextOfLatestToast())));

		firstRow(list).findViewById(R.id.iv_choose_king).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent[] done = new Intent[1];
		assertTrue(TrafficBankTest.waitFor(() -> (done[0] = shadowOf(list).getNextStartedActivity()) != null));
		assertEquals(160, done[0].getIntExtra("page", 0));
		assertEquals(1, user.goldCoin);
	}

	@Test
	public void onWifiOrWithoutANumberNothingIsDonated() throws Exception {
		login("460030000000064");
		int donationsBefore = server.requestCount("/client/flowGift/flowDonationDownload.do");
		FlowDonateNewActivity donation = openDonation();
		assertTrue(TrafficBankTest.waitFor(() -> server.requestCount("/client/flowGift/flowGiftIndex.do") > 0));
		donation.findViewById(R.id.iv_flowdonate_txt).performClick();
		AlertDialog noNumber = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你的手机号码为空暂不能捐赠，请先在个人中心完善个人信息！", shadowOf(noNumber).getMessage().toString());
		noNumber.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent[] next = new Intent[1];
		assertTrue(TrafficBankTest.waitFor(() -> (next[0] = shadowOf(donation).getNextStartedActivity()) != null));
		assertEquals(MePersonalInfo.class.getName(), next[0].getComponent().getClassName());

		Context context = RuntimeEnvironment.getApplication();
		((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		donation.findViewById(R.id.iv_flowdonate_txt).performClick();
		AlertDialog wifi = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(donation.getString(R.string.flowdonate_download_net_tip), shadowOf(wifi).getMessage().toString());
		wifi.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(TrafficBankTest.waitFor(() -> (next[0] = shadowOf(donation).getNextStartedActivity()) != null));
		assertEquals(Settings.ACTION_WIFI_SETTINGS, next[0].getAction());
		assertEquals(0, server.requestCount("/client/flowGift/flowDonationDownload.do") - donationsBefore);
	}

	@Test
	public void theDonationsOtherButtonsLeadToMembershipSharingAndTheCarriersApp() throws Exception {
		login("460030000000065");
		FlowDonateNewActivity donation = openDonation();
		donation.findViewById(R.id.btn_become_member).performClick();
		Intent member = shadowOf(donation).getNextStartedActivity();
		assertEquals(GetRightsDialog.class.getName(), member.getComponent().getClassName());
		assertEquals(151, member.getIntExtra("page", 0));
		assertEquals("KTLL30", member.getStringExtra("order_info"));
		assertEquals("10001", member.getStringExtra("to_phone"));

		donation.findViewById(R.id.btn_member_info).performClick();
		assertEquals(NetMember.class.getName(), shadowOf(donation).getNextStartedActivity().getComponent().getClassName());
		donation.findViewById(R.id.btn_flowdonation_share).performClick();
		assertEquals(ShareWebview.class.getName(), shadowOf(donation).getNextStartedActivity().getComponent().getClassName());
		donation.findViewById(R.id.btn_flow_checksize).performClick();
		assertEquals("[掌上营业厅]客户端不存在，请求无法识别", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theOldWizardDonatesMonthlyToOneselfAndStopsAndResumes() throws Exception {
		login("460030000000069");
		FlowDonateActivity wizard = Robolectric.buildActivity(FlowDonateActivity.class).setup().get();
		Spinner amounts = (Spinner) wizard.findViewById(R.id.spinner_flowdonatecount);
		assertTrue(TrafficBankTest.waitFor(() -> amounts.getCount() == 3));
		assertEquals("600M", amounts.getItemAtPosition(1).toString());
		amounts.setSelection(1);
		// the spinners report their choice when the screen is next laid out (a frame later)
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		wizard.findViewById(R.id.btnchoose_next).performClick(); // to oneself: the number is the only one
		wizard.findViewById(R.id.btnchooseperson_next).performClick();
		TrafficBankEndpoints.Bank bank = TrafficBankEndpoints.records(server).banks.get(user.id);
		assertTrue(TrafficBankTest.waitFor(() -> bank != null && bank.monthly != null));
		assertEquals("600", bank.monthly.get("flow"));
		assertEquals("13300000069", bank.monthly.get("toimsidns"));

		// a new visit offers to stop it, and then to resume it
		FlowDonateActivity again = Robolectric.buildActivity(FlowDonateActivity.class).setup().get();
		android.widget.Button stop = (android.widget.Button) again.findViewById(R.id.btn_stop_donate);
		assertTrue(TrafficBankTest.waitFor(() -> "停止捐赠".equals(stop.getText().toString())));
		stop.performClick();
		assertTrue(TrafficBankTest.waitFor(() -> "恢复捐赠".equals(stop.getText().toString())));
		assertEquals("0", bank.monthly.get("status"));
		assertEquals("操作成功，捐赠已停止", ShadowToast.getTextOfLatestToast());
	}
}
