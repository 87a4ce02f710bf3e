package com.ixranor.music.app.memberrights;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.MemberRightsEndpoints;
import backend.WebEndpoints;

import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.BaseWebview;
import com.ixranor.music.app.memberrights.model.Coupon;
import com.ixranor.music.app.orderbusiness.OrderBusinessDetail;
import com.ixranor.music.app.share.ShareConfig;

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
}
