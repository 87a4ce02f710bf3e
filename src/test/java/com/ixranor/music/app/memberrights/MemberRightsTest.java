package com.ixranor.music.app.memberrights;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.ExchangeEndpoints;
import backend.MemberRightsEndpoints;
import backend.WebEndpoints;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.BaseWebview;
import com.ixranor.music.app.DownloadManageWebActivity;
import com.ixranor.music.app.me.DownloadManagerActivity;
import com.ixranor.music.app.memberrights.model.Coupon;
import com.ixranor.music.app.orderbusiness.OrderBusinessDetail;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.share.ShareConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Member rights against the stand-in: the hub with its types, coupons and rights, the coupon and
 * right pages, the claim and order form (by SMS code, by order SMS), the result page, the packages
 * of TransformMember, MusicMember and NetMember, the music box, the partner apps, help and QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberRightsTest {

	/** Each test has its own user (IMSIs ...71 up). */
	private static int nextUser = 71;

	private BackendServer server;
	private BackendServer.User user;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		user = server.state().login("4600300000000" + nextUser++, null);
		AppData.userId = user.id;
		AppData.imsiNumber = "1330000" + user.id.substring(2);
		AppData.userType = 1;
		AppData.sharedFlag = false;
		AppData.musicUser = false;
		AppData.rechargeFlag = false;
		AppData.dirty = false;
	}

	private static <T extends Activity> T start(Intent intent, Class<T> cls) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	private static View row(ListView list, int i) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(i);
	}

	@Test
	public void hubListsTypesAndCouponsAndOpensCouponsRightsAndFilteredActivities() throws Exception {
		user.musicUser = true;
		MemberRightsMain hub = start(intent(MemberRightsMain.class), MemberRightsMain.class);
		assertTrue(TestBackend.waitFor(() -> hub.memberRights != null && hub.listAdapter.getCount() == 3));
		assertTrue(TestBackend.waitFor(() -> AppData.musicUser && AppData.sharedFlag));
		assertEquals(4, hub.sideList.getAdapter().getCount());
		assertFalse(hub.findViewById(R.id.error_layout_btn).isShown()); // only a failed load offers it
		assertTrue(hub.sideList.getHeight() > 0 && hub.findViewById(R.id.btn_voice).getHeight() > 0);

		row(hub.contentList, 0).performClick();
		Intent coupon = shadowOf(hub).getNextStartedActivity();
		assertEquals(MemberRightsItemInfo.class.getName(), coupon.getComponent().getClassName());
		assertEquals("C101", ((Coupon) coupon.getSerializableExtra("MemberRigts_Item")).getId());

		row(hub.sideList, 3).performClick();
		assertTrue(TestBackend.waitFor(() -> hub.listAdapter.getCount() == 1));
		row(hub.sideList, 1).performClick();
		assertTrue(TestBackend.waitFor(() -> hub.listAdapter instanceof MemberRightsAdapter && hub.listAdapter.getCount() == 5));
		row(hub.contentList, 1).performClick();
		Intent right = shadowOf(hub).getNextStartedActivity();
		assertEquals(RightsItemInfo.class.getName(), right.getComponent().getClassName());
		assertEquals("3002", right.getStringExtra("id"));
		assertEquals("1", right.getStringExtra("mtype"));

		row(hub.sideList, 2).performClick();
		assertTrue(TestBackend.waitFor(() -> hub.listAdapter.getCount() == 1 && hub.listAdapter.getItem(0) != null
				&& !(hub.listAdapter.getItem(0) instanceof Coupon)));
		row(hub.contentList, 0).performClick();
		Intent activity = shadowOf(hub).getNextStartedActivity();
		assertEquals(OrderBusinessDetail.class.getName(), activity.getComponent().getClassName());
		assertEquals("921", activity.getStringExtra("ID"));
	}

	@Test
	public void aTappedTabIsTheOneHighlighted() throws Exception {
		MemberRightsMain hub = start(intent(MemberRightsMain.class), MemberRightsMain.class);
		View third = hub.findViewById(R.id.btn_net_charge);
		third.performClick();
		assertEquals(R.drawable.shape_blue_solid_corner10, shadowOf(third.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.shape_gray6_solid_corner10,
				shadowOf(hub.findViewById(R.id.btn_commdity).getBackground()).getCreatedFromResId());
	}

	private static String latestDialogMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getMessage());
	}

	private static void clickDialog(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aMemberClaimsACouponOnceAndANonMemberIsLedToTransformMember() throws Exception {
		Intent i = intent(MemberRightsItemInfo.class).putExtra("MemberRigts_Item",
				new Coupon("11", "2014-01-01", "", "C102", "", "", "电影票立减10元", "网上选座立减10元", "会员免费领取", "4", "", "2014-12-31", ""));
		AppData.musicUser = true;
		MemberRightsItemInfo page = start(i, MemberRightsItemInfo.class);
		assertEquals("电影票立减10元", ((TextView) page.findViewById(R.id.tv_corporation)).getText().toString());
		page.findViewById(R.id.btn_get).performClick();
		assertTrue(TestBackend.waitFor(() -> ("领取成功，优惠券C102已发送到" + AppData.imsiNumber).equals(latestDialogMessage())));
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		page.findViewById(R.id.btn_get).performClick();
		assertTrue(TestBackend.waitFor(() -> "您已领取过该优惠券".equals(latestDialogMessage())));

		AppData.musicUser = false;
		page.findViewById(R.id.btn_get).performClick();
		assertEquals("您还不是我们的会员，马上成为我们的会员领取您的奖励吧。", latestDialogMessage());
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(TransformMember.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	/** The right page as the hub's rows open it. */
	private RightsItemInfo rightPage(String id, String pType, String mType) {
		return start(intent(RightsItemInfo.class).putExtra("rights_type", "memberinfo").putExtra("id", id)
				.putExtra("p_type", pType).putExtra("mtype", mType), RightsItemInfo.class);
	}

	@Test
	public void aMemberClaimsARightThroughTheMemberinfoFormAndCannotClaimItTwice() throws Exception {
		user.musicUser = true;
		AppData.sharedFlag = true;
		RightsItemInfo page = rightPage("3001", "4", "0");
		page.findViewById(R.id.btn_buy_rights).performClick();
		Intent form = TestBackend.waitForStartedActivity(page);
		assertEquals(GetRightsDialog.class.getName(), form.getComponent().getClassName());
		assertEquals(149, form.getIntExtra("page", 0));
		assertEquals("3001", form.getStringExtra("id"));

		// memberinfo mode with a known number submits at once
		GetRightsDialog dialog = start(form, GetRightsDialog.class);
		Intent result = TestBackend.waitForStartedActivity(dialog);
		assertEquals(OperateResult.class.getName(), result.getComponent().getClassName());
		assertTrue(dialog.isFinishing());
		assertEquals(AppData.imsiNumber, MemberRightsEndpoints.records(server).claims.get(user.id + "|3001").get("mobile"));
		OperateResult done = start(result, OperateResult.class);
		assertEquals(done.getString(R.string.buy_weekly_ok_message), ((TextView) done.findViewById(R.id.txt_message)).getText().toString());
		assertFalse(done.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		done.findViewById(R.id.btn_ok).performClick();
		assertTrue(done.isFinishing());

		page.findViewById(R.id.btn_buy_rights).performClick();
		assertTrue(TestBackend.waitFor(() -> "尊敬的用户，您已申请领取爱奇艺会员权益，请勿重复领取，谢谢！".equals(latestDialogMessage())));
	}

	@Test
	public void rightsNeedTheRightMembershipAndLeadToTransformMember() throws Exception {
		RightsItemInfo page = rightPage("3001", "4", "0");
		page.findViewById(R.id.btn_buy_rights).performClick();
		assertEquals("您还不是我们的会员，马上成为我们的会员领取您的奖励吧。", latestDialogMessage());
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertFalse(shadowOf(page).getNextStartedActivity().hasExtra("type"));

		// a member without a known number: it is looked up by the SIM's IMSI
		AppData.sharedFlag = true;
		AppData.imsiNumber = null;
		Context c = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460030000000001");
		RightsItemInfo music = rightPage("3003", "3", "2");
		music.findViewById(R.id.btn_buy_rights).performClick();
		assertEquals("13300000001", AppData.imsiNumber);
		assertEquals("13300000001", c.getSharedPreferences("musicsetting", 0).getString("msisdn", null));
		assertTrue(TestBackend.waitFor(() -> music.getString(R.string.txt_rights_music_none).equals(latestDialogMessage())));
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertEquals(5, shadowOf(music).getNextStartedActivity().getIntExtra("type", 0));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static boolean toastIs(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	private Intent claimForm(String id, int pType) {
		return intent(GetRightsDialog.class).putExtra("page", 149).putExtra("id", id).putExtra("p_type", pType)
				.putExtra("rights_type", "memberinfo");
	}

	@Test
	public void theClaimFormSendsACodeAndChecksItAndTheQqAccount() throws Exception {
		GetRightsDialog form = start(claimForm("3002", 1), GetRightsDialog.class);
		// submitted at once: the QQ account is missing
		assertTrue(toastIs("您还未填写您的QQ号"));
		assertEquals(View.VISIBLE, form.findViewById(R.id.layout_qq).getVisibility());

		type(form, R.id.rights_phone, "");
		form.findViewById(R.id.rights_send).performClick();
		assertTrue(toastIs("请输入一个手机号"));
		type(form, R.id.rights_phone, "1234");
		form.findViewById(R.id.rights_send).performClick();
		assertTrue(toastIs("请输入正确的手机格式。"));
		type(form, R.id.rights_phone, AppData.imsiNumber);
		form.findViewById(R.id.rights_send).performClick();
		assertTrue(TestBackend.waitFor(() -> form.findViewById(R.id.rights_sended).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, form.findViewById(R.id.rights_send).getVisibility());
		String code = WebEndpoints.records(server).codes.get(AppData.imsiNumber);

		type(form, R.id.rights_qq, "12345");
		type(form, R.id.rights_qq_x, "12346");
		form.findViewById(R.id.rights_sure).performClick();
		assertTrue(toastIs("QQ号输入不一致，请重新输入。"));
		type(form, R.id.rights_qq_x, "12345");
		type(form, R.id.rights_code, code.equals("000000") ? "000001" : "000000");
		form.findViewById(R.id.rights_sure).performClick();
		assertTrue(TestBackend.waitFor(() -> toastIs("验证码错误")));
		type(form, R.id.rights_code, code);
		form.findViewById(R.id.rights_sure).performClick();
		Intent result = TestBackend.waitForStartedActivity(form);
		assertEquals(1, result.getIntExtra("p_type", 0));
		assertEquals("12345", MemberRightsEndpoints.records(server).claims.get(user.id + "|3002").get("account"));
	}

	@Test
	public void thePaidOnlyClaimWaitsForThePayment() throws Exception {
		GetRightsDialog form = start(claimForm("3004", 6), GetRightsDialog.class);
		assertFalse(form.findViewById(R.id.rights_qq).isShown()); // no account asked
		assertTrue(TestBackend.waitFor(() -> toastIs("您的订单尚未支付，支付成功后才能领取")));
		assertFalse(MemberRightsEndpoints.records(server).claims.containsKey(user.id + "|3004"));
		MemberRightsEndpoints.records(server).paid.add(user.id + "|3004");
		form.findViewById(R.id.rights_sure).performClick();
		assertEquals(OperateResult.class.getName(), TestBackend.waitForStartedActivity(form).getComponent().getClassName());
	}

	private static SmsManager sms() {
		return SmsManager.getDefault();
	}

	@Test
	public void aDataPackIsOrderedBySmsFromNetMemberAndTheSmsIsReported() throws Exception {
		NetMember list = start(intent(NetMember.class), NetMember.class);
		assertTrue(TestBackend.waitFor(() -> list.rootLayout.getChildCount() == 2));
		View first = list.rootLayout.getChildAt(0);
		assertEquals("30元流量会员套餐", ((TextView) first.findViewById(R.id.tv_net_title)).getText().toString());
		first.findViewById(R.id.getRightsButtonListItem).performClick();
		Intent order = shadowOf(list).getNextStartedActivity();
		assertEquals(151, order.getIntExtra("page", 0));

		shadowOf(sms()).clearLastSentTextMessageParams();
		GetRightsDialog form = start(order, GetRightsDialog.class);
		assertEquals("您将订购30元流量会员套餐,资费将由中国电信收取。20—28日期间成功开通即可获赠30个Q币！", latestDialogMessage());
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(toastIs("订购该套餐可获赠Q币，请填写QQ号码"));
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(again).getView()).setText("123456");
		clickDialog(AlertDialog.BUTTON_POSITIVE);
		assertTrue(TestBackend.waitFor(() -> shadowOf(sms()).getLastSentTextMessageParams() != null));
		assertEquals("10001", shadowOf(sms()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("KTLL30", shadowOf(sms()).getLastSentTextMessageParams().getText());
		Map<String, String> sent = MemberRightsEndpoints.records(server).smsOrders.get(MemberRightsEndpoints.records(server).smsOrders.size() - 1);
		assertEquals("123456", sent.get("qq"));
		assertTrue(MemberRightsEndpoints.records(server).smsLogs.contains(user.id + "|31"));
		assertTrue(form.isFinishing());

		shadowOf(sms()).getLastSentTextMessageParams().getSentIntent().send(form, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(toastIs("信息已发送，请稍后留意短信！"));
		shadowOf(sms()).getLastSentTextMessageParams().getDeliveryIntent().send(form, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(toastIs("信息已送达"));
		// each receiver unregistered itself after its one broadcast
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().noneMatch(
				w -> w.broadcastReceiver instanceof SmsSentReceiver || w.broadcastReceiver instanceof SmsDeliveredReceiver));
	}

	@Test
	public void netMemberShowsAnEmptyPackageListAsEmpty() throws Exception {
		String packs = server.state().seed.getProperty("rights.packages.gprs");
		server.state().seed.setProperty("rights.packages.gprs", "");
		try {
			NetMember list = start(intent(NetMember.class), NetMember.class);
			assertTrue(TestBackend.waitFor(() -> list.findViewById(R.id.data_empty_layout).isShown()));
			assertFalse(list.findViewById(R.id.error_layout_btn).isShown());
			assertEquals(0, list.rootLayout.getChildCount());
		} finally {
			server.state().seed.setProperty("rights.packages.gprs", packs);
		}
	}

	@Test
	public void musicMemberShowsAnEmptyPackageListAsEmpty() throws Exception {
		String packs = server.state().seed.getProperty("rights.packages.music");
		server.state().seed.setProperty("rights.packages.music", "");
		try {
			MusicMember list = start(intent(MusicMember.class), MusicMember.class);
			assertTrue(TestBackend.waitFor(() -> list.findViewById(R.id.data_empty_layout).isShown()));
			assertEquals(0, list.rootLayout.getChildCount());
		} finally {
			server.state().seed.setProperty("rights.packages.music", packs);
		}
	}

	@Test
	public void aMusicBoxIsChosenFromMusicMemberSubscribedAndChanged() throws Exception {
		MusicMember list = start(intent(MusicMember.class), MusicMember.class);
		assertTrue(TestBackend.waitFor(() -> list.rootLayout.getChildCount() == 2));
		list.rootLayout.getChildAt(0).findViewById(R.id.buyPackageListItem).performClick();
		MusicListBox box = start(shadowOf(list).getNextStartedActivity(), MusicListBox.class);
		assertTrue(TestBackend.waitFor(() -> box.boxAdapter.getCount() == 3));
		box.findViewById(R.id.btn_submit).performClick();
		Intent order = shadowOf(box).getNextStartedActivity();
		assertEquals(150, order.getIntExtra("page", 0));
		assertTrue(order.getStringExtra("jsonStr").contains("\"MUSIC_BOX_INFO_ID\":\"5103\""));

		for (int i = 0; i < 2; i++) {
			GetRightsDialog form = start(order, GetRightsDialog.class);
			clickDialog(AlertDialog.BUTTON_POSITIVE);
			if (i == 1) {
				assertTrue(TestBackend.waitFor(() -> "您已经订购了音乐会员套餐，是否更改套餐？".equals(latestDialogMessage())));
				clickDialog(AlertDialog.BUTTON_POSITIVE);
			}
			assertTrue(TestBackend.waitFor(form::isFinishing));
			assertTrue(toastIs("你的会员订购申请已经提交， 一键分享即可马上获赠5积分！立即分享给你的小伙伴吧！"));
			assertEquals(Intent.ACTION_CHOOSER, shadowOf(form).getNextStartedActivity().getAction());
		}
		assertEquals("21", MemberRightsEndpoints.records(server).boxes.get(user.id).get("id"));
		assertEquals(1, server.requestCount("/client/musicBoxInterface/updateMusicBoxPurchase.do"));
	}

	@Test
	public void transformMemberListsPackagesWithDetailsAndLeadsToOrdersTheMusicBoxAndThePages() throws Exception {
		ShareConfig.parseShareConfig(server.state().get("reply.shareParmaList", "[]"));
		TransformMember t = start(intent(TransformMember.class), TransformMember.class);
		// the first visit's splash covers the window, over the screen
		assertTrue(TestBackend.reachable(t.findViewById(R.id.img_trans_splash)));
		assertEquals(t.getWindow().getDecorView().getHeight(), t.findViewById(R.id.img_trans_splash).getHeight());
		assertTrue(TestBackend.waitFor(() -> t.listAdapter != null && t.listAdapter.getCount() == 2));
		View flow = row(t.listViewTop, 0);
		assertEquals("30元流量会员套餐", ((TextView) flow.findViewById(R.id.tmember_bottom_title)).getText().toString());
		flow.findViewById(R.id.btnOrder).performClick();
		Intent order = shadowOf(t).getNextStartedActivity();
		assertEquals(GetRightsDialog.class.getName(), order.getComponent().getClassName());
		assertEquals(151, order.getIntExtra("page", 0));
		assertEquals(1, order.getIntExtra("p_type", 0));
		assertEquals("KTLL30", order.getStringExtra("order_info"));

		t.listViewTop.performItemClick(flow, 0, 0);
		assertTrue(t.popup.isShowing());
		assertEquals("每月300M全国流量", ((TextView) t.popup.getContentView().findViewById(R.id.txt_pack_desc)).getText().toString());
		t.popup.getContentView().findViewById(R.id.btn_get_rights).performClick();
		assertFalse(t.popup.isShowing());
		assertEquals("31", shadowOf(t).getNextStartedActivity().getStringExtra("id"));

		t.findViewById(R.id.radio_tab_one).performClick();
		assertTrue(TestBackend.waitFor(() -> t.memberMode == 1 && "音乐会员5元包".equals(((JsonMap) t.listAdapter.getItem(0)).getString("gprs_packet_name"))));
		row(t.listViewTop, 0).findViewById(R.id.btnOrder).performClick();
		Intent box = shadowOf(t).getNextStartedActivity();
		assertEquals(MusicListBox.class.getName(), box.getComponent().getClassName());
		assertEquals("21", box.getStringExtra("id"));

		t.findViewById(R.id.layout_business).performClick();
		Intent web = shadowOf(t).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(BaseWebview.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getDataString().endsWith("toBusinessInfo.do?userid=" + user.id));
		assertEquals(ShareConfig.findByTitle("SHARE_YWTJ").getString("share_content"), web.getStringExtra("share_content"));
		// after the recommendation, a row opens the business page
		t.listViewTop.performItemClick(row(t.listViewTop, 1), 1, 0);
		Intent business = shadowOf(t).getNextStartedActivity();
		assertEquals(OrderBusinessDetail.class.getName(), business.getComponent().getClassName());
		assertEquals("22", business.getStringExtra("ID"));
	}

	@Test
	public void theSixthPackageOfTransformMemberOpensItsDetails() throws Exception {
		String packs = server.state().seed.getProperty("rights.packages.gprs");
		StringBuilder six = new StringBuilder(packs);
		for (int i = 3; i <= 6; i++) {
			six.append(",3").append(i).append("|").append(i).append("0元流量包|每月").append(i).append("G全国流量||0|KTLL").append(i).append("0|10001|0|1|").append(i).append("0");
		}
		server.state().seed.setProperty("rights.packages.gprs", six.toString());
		try {
			TransformMember t = start(intent(TransformMember.class), TransformMember.class);
			assertTrue(TestBackend.waitFor(() -> t.listAdapter != null && t.listAdapter.getCount() == 6));
			t.listViewTop.performItemClick(row(t.listViewTop, 5), 5, 0);
			assertTrue(t.popup.isShowing());
			assertEquals("每月6G全国流量", ((TextView) t.popup.getContentView().findViewById(R.id.txt_pack_desc)).getText().toString());
		} finally {
			server.state().seed.setProperty("rights.packages.gprs", packs);
		}
	}

	@Test
	public void partnerAppsShowTwoTabsAndOpenTheAppPageOrItsDownload() throws Exception {
		CooperationAllianceMember a = start(intent(CooperationAllianceMember.class), CooperationAllianceMember.class);
		assertTrue(TestBackend.waitFor(() -> a.pageHolder != null && a.pageHolder.getCount() == 2));
		assertEquals("合作应用", a.tabButtonFirst.getText().toString());
		assertEquals("精品游戏", a.tabButtonSecond.getText().toString());
		View app = a.pageHolder.getView(0, null, a.gridView);
		assertEquals("酷狗音乐", ((TextView) app.findViewById(R.id.list_title)).getText().toString());
		a.gridView.performItemClick(app, 0, 0);
		Intent page = shadowOf(a).getNextStartedActivity();
		assertEquals(DownloadManageWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("901", page.getStringExtra("appId"));
		assertEquals("kugou.apk", page.getStringExtra("fileName"));
		app.findViewById(R.id.download_tv).performClick();
		Intent download = shadowOf(a).getNextStartedActivity();
		assertEquals(DownloadManagerActivity.class.getName(), download.getComponent().getClassName());
		assertTrue(download.getStringExtra("sourceUrl").endsWith("/client/download/app/kugou.apk"));
		start(download, DownloadManagerActivity.class);
		assertTrue(TestBackend.waitFor(() -> new File(StoragePaths.appDownloadDir, "kugou.apk").length() > 0));

		a.tabButtonSecond.performClick();
		assertTrue(TestBackend.waitFor(() -> a.pageHolder.getCount() == 1
				&& "欢乐斗地主".equals(((JsonMap) a.pageHolder.getItem(0)).getString("appName"))));
	}

	@Test
	public void theResultPageOfAnOrderSharesAndOnlyTheRedeemPageLetsBackThrough() throws Exception {
		ShareConfig.parseShareConfig(server.state().get("reply.shareParmaList", "[]"));
		OperateResult net = start(intent(OperateResult.class).putExtra("page", 151), OperateResult.class);
		assertEquals(net.getString(R.string.buy_net_member_ok_message), ((TextView) net.findViewById(R.id.txt_message)).getText().toString());
		net.findViewById(R.id.btn_help).performClick();
		Intent share = shadowOf(net).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals(ShareConfig.findByTitle("SHARE_PUBLIC").getString("share_content"),
				share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
		assertFalse(net.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		OperateResult redeem = start(intent(OperateResult.class).putExtra("page", 160), OperateResult.class);
		assertEquals(View.GONE, redeem.findViewById(R.id.btn_help).getVisibility());
		assertTrue(redeem.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	@Test
	public void memberHelpShowsTheHelpPageOfItsOwnHost() throws Exception {
		MemberHelp help = start(intent(MemberHelp.class), MemberHelp.class);
		WebView web = help.findViewById(R.id.help_webView);
		String url = System.getProperty("music.musicportal.host") + "/help/viphelp.htm";
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void theQrCodeScreenDrawsItsText() throws Exception {
		GetQRCode qr = start(intent(GetQRCode.class).putExtra("jsonStr", "{\"userId\":\"" + user.id + "\"}"), GetQRCode.class);
		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.id_qrcode_img)).getDrawable()).getBitmap();
		// a version-2 code (25 modules) in its 4-module quiet zone; the finder pattern's corner is set
		assertEquals(33, code.getWidth());
		assertEquals(0, code.getPixel(0, 0));
		assertEquals(0xff000000, code.getPixel(4, 4));
		GetQRCode empty = start(intent(GetQRCode.class).putExtra("jsonStr", ""), GetQRCode.class);
		assertTrue(toastIs("Text can not be empty"));
		empty.findViewById(R.id.imgbtn_goback_qrcode).performClick();
		assertTrue(empty.isFinishing());
	}

	@Test
	public void theQrCodeScreenHoldsChineseTextAsWritten() throws Exception {
		String text = "{\"name\":\"音乐会员\"}";
		GetQRCode qr = start(intent(GetQRCode.class).putExtra("jsonStr", text), GetQRCode.class);
		Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.id_qrcode_img)).getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = pixels[i] == 0 ? 0xffffffff : pixels[i]; // the transparent modules are the light ones
		}
		BinaryBitmap scan = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
		assertEquals(text, new QRCodeReader().decode(scan, Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());
	}

	@Test
	public void thePhrasePickerReturnsTheChosenPhrase() throws Exception {
		ArrayList<HashMap<String, String>> phrases = new ArrayList<>();
		for (String t : new String[] {"今天心情不错", "签到领积分"}) {
			HashMap<String, String> m = new HashMap<>();
			m.put("text", t);
			phrases.add(m);
		}
		BookedCustomDialog picker = start(intent(BookedCustomDialog.class).putExtra("data", phrases), BookedCustomDialog.class);
		ListView list = picker.findViewById(R.id.recentlyBookedList);
		list.performItemClick(row(list, 1), 1, 0);
		assertTrue(picker.isFinishing());
		assertEquals(20, shadowOf(picker).getResultCode());
		assertEquals("签到领积分", shadowOf(picker).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void theActivityFormSendsACaptchaAndPostsItsNode() throws Exception {
		JsonMap node = new JsonMap();
		node.put("id", "2");
		node.put("name", "领取电影票");
		node.put("server_url", "/activityKit/runNode.do");
		node.put("client_url", "");
		node.put("node_forms", "[{\"reg_code\":\"phone\",\"reg_desc\":\"手机号码\",\"visible\":\"true\",\"need\":\"true\"},"
				+ "{\"reg_code\":\"captchar\",\"reg_desc\":\"验证码\",\"visible\":\"true\",\"need\":\"true\"},"
				+ "{\"reg_code\":\"userId\",\"visible\":\"false\",\"need\":\"true\"},"
				+ "{\"reg_code\":\"activityId\",\"visible\":\"false\",\"need\":\"true\"}]");
		MyCustomDialog form = start(intent(MyCustomDialog.class).putExtra("result", node).putExtra("flow_id", "7")
				.putExtra("activityId", "88"), MyCustomDialog.class);
		ListView fields = form.findViewById(R.id.node_form_list);
		View phone = row(fields, 0);
		View captcha = row(fields, 1);
		((EditText) phone.findViewById(R.id.input_captcha)).setText("1234");
		captcha.findViewById(R.id.sendButton_captcha).performClick();
		assertTrue(toastIs("电话号码不正确"));
		((EditText) phone.findViewById(R.id.input_captcha)).setText("13300000071");
		captcha.findViewById(R.id.sendButton_captcha).performClick();
		assertTrue(TestBackend.waitFor(() -> MemberRightsEndpoints.records(server).captchas.containsKey("13300000071")));
		assertFalse(captcha.findViewById(R.id.sendButton_captcha).isEnabled());
		form.findViewById(R.id.bt_sure).performClick();
		assertTrue(toastIs("请认真填写资料"));
		((EditText) captcha.findViewById(R.id.input_captcha)).setText(MemberRightsEndpoints.records(server).captchas.get("13300000071"));
		form.findViewById(R.id.bt_sure).performClick();
		assertTrue(form.isFinishing());
		assertTrue(ExchangeEndpoints.records(server).tickets.containsKey(user.id + "|88"));
	}

	@Test
	public void withoutAKnownNumberTheOrderFormAsksForIt() throws Exception {
		AppData.imsiNumber = null;
		GetRightsDialog form = start(intent(GetRightsDialog.class).putExtra("page", 151).putExtra("id", "31"), GetRightsDialog.class);
		assertEquals(null, latestDialogMessage());
		form.findViewById(R.id.rights_sure).performClick();
		assertTrue(toastIs("您还未填写您的手机号码。"));
	}
}
