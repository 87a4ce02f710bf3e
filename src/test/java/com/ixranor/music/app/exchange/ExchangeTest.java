package com.ixranor.music.app.exchange;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.ExchangeEndpoints;

import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.memberrights.TransformMember;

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
 * The prize shop: ExchangeMain's tabs, the gift lists with their balance check, the gift page, the
 * two forms with their SMS code, the user's records and the help page, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest {

	/** Each test has its own user (IMSIs ...51 up). */
	private static int nextUser = 51;

	private BackendServer server;
	private BackendServer.User user;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		user = server.state().login("4600300000000" + nextUser++, null);
		AppData.userId = user.id;
		// the balance the app knew at login; the lists sync it from the server when they show
		JsonMap me = new JsonMap();
		me.put("user_id", user.id);
		me.put("SCORE", "1");
		me.put("GOLDCOIN", "1");
		AppData.setCurrentUser(me);
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	private static <T extends Activity> T start(Intent intent, Class<T> cls) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The list of ExchangeMain's current tab, once its gifts have loaded. */
	private static ExchangeList shownList(ExchangeMain main, int gifts) throws Exception {
		ExchangeList list = (ExchangeList) main.getLocalActivityManager().getCurrentActivity();
		assertTrue(TestBackend.waitFor(() -> list.listAdapter.getCount() == gifts));
		return list;
	}

	private static View row(ListView list, int i) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(i);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static boolean toastIs(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	private String codeSentTo(String phone) throws Exception {
		assertTrue(TestBackend.waitFor(() -> ExchangeEndpoints.records(server).codes.containsKey(phone)));
		return ExchangeEndpoints.records(server).codes.get(phone);
	}

	@Test
	public void aPhysicalGiftIsExchangedForSilverWithTheSmsCodeAndShowsInMyRecords() throws Exception {
		ExchangeMain main = start(intent(ExchangeMain.class).putExtra("exchange_type", "silver"), ExchangeMain.class);
		ExchangeList list = shownList(main, 3);
		assertEquals("silver", list.action);
		// the balance is synced from the server when the list shows
		assertTrue(TestBackend.waitFor(() -> "1000".equals(AppData.getCurrentUser().getString("SCORE"))));
		View umbrella = row((ListView) list.findViewById(R.id.exchangelist), 0);
		assertEquals("天翼定制雨伞", ((TextView) umbrella.findViewById(R.id.exchange_item_label)).getText().toString());
		Button price = umbrella.findViewById(R.id.exchange_item_button);
		assertEquals("300银币", price.getText().toString());
		price.performClick();
		Intent form = TestBackend.waitForStartedActivity(list);
		assertEquals(ExChangeInfo.class.getName(), form.getComponent().getClassName());
		assertEquals("301", form.getStringExtra("giftId"));

		ExChangeInfo info = start(form, ExChangeInfo.class);
		assertEquals(View.GONE, info.findViewById(R.id.layout_extra).getVisibility());
		type(info, R.id.edt_name, "张三");
		type(info, R.id.edt_phone, "13312340001");
		info.findViewById(R.id.btn_sent_code).performClick();
		String code = codeSentTo("13312340001");
		assertTrue(TestBackend.waitFor(() -> info.progressView.getVisibility() == View.VISIBLE));
		type(info, R.id.edt_city, code);
		type(info, R.id.edt_address, "广州市天河路1号");
		type(info, R.id.edt_postcode, "510000");
		info.findViewById(R.id.btn_confirm).performClick();
		assertTrue(TestBackend.waitFor(info::isFinishing));
		assertTrue(toastIs("兑换成功！请等待客服人员的订单处理！"));
		assertEquals(700, user.score);

		main.findViewById(R.id.radio_button3).performClick();
		ExchangeMe me = (ExchangeMe) main.getLocalActivityManager().getCurrentActivity();
		assertTrue(TestBackend.waitFor(() -> me.adapter.getCount() == 1));
		View record = row((ListView) me.findViewById(R.id.exchange_me_list), 0);
		assertEquals("天翼定制雨伞", ((TextView) record.findViewById(R.id.name)).getText().toString());
		assertEquals("张三", ((TextView) record.findViewById(R.id.singer)).getText().toString());

		// one record's page
		String number = ((JsonMap) me.adapter.getItem(0)).getString("giftNumber");
		ExchangeMeDetail page = start(intent(ExchangeMeDetail.class).putExtra("giftNumber", number), ExchangeMeDetail.class);
		String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/gift/giftDetailByGiftNum.do?giftNumber=" + number));
	}

	@Test
	public void aWrongCodeKeepsTheFormAndNothingIsExchanged() throws Exception {
		Intent form = intent(ExChangeInfo.class).putExtra("giftId", "301").putExtra("price", "300").putExtra("action", "silver");
		ExChangeInfo info = start(form, ExChangeInfo.class);
		type(info, R.id.edt_name, "张三");
		type(info, R.id.edt_phone, "13312340002");
		type(info, R.id.edt_address, "广州");
		type(info, R.id.edt_postcode, "510000");
		info.findViewById(R.id.btn_confirm).performClick();
		assertTrue(TestBackend.waitFor(() -> toastIs("验证码已失效，请重新获取验证码！")));

		info.findViewById(R.id.btn_sent_code).performClick();
		codeSentTo("13312340002");
		type(info, R.id.edt_city, "000000x");
		info.findViewById(R.id.btn_confirm).performClick();
		assertTrue(TestBackend.waitFor(() -> toastIs("验证码错误！")));
		assertFalse(info.isFinishing());
		assertEquals(1000, user.score);

		type(info, R.id.edt_phone, "12345");
		info.findViewById(R.id.btn_confirm).performClick();
		assertTrue(toastIs("请输入正确的手机格式。"));
	}

	@Test
	public void theListChecksTheBalanceAndMembershipBeforeTheForm() throws Exception {
		user.goldCoin = 10;
		ExchangeMain main = start(intent(ExchangeMain.class), ExchangeMain.class);
		ExchangeList gold = shownList(main, 1);
		assertTrue(TestBackend.waitFor(() -> "10".equals(AppData.getCurrentUser().getString("GOLDCOIN"))));
		assertEquals("gold", gold.action);
		row((ListView) gold.findViewById(R.id.exchangelist), 0).findViewById(R.id.exchange_item_button).performClick();
		AlertDialog low = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(low.isShowing());
		assertEquals("很抱歉，您当前的金币余额为10，不足以兑换该奖品，快去赚金币吧！",
				shadowOf(low).getMessage().toString());
		low.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		// a lottery chance is for members only: the non-member is offered membership
		main.findViewById(R.id.radio_button2).performClick();
		ExchangeList silver = shownList(main, 3);
		row((ListView) silver.findViewById(R.id.exchangelist), 2).findViewById(R.id.exchange_item_button).performClick();
		assertTrue(TestBackend.waitFor(() -> "该礼品只限会员兑换！".equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
		AlertDialog members = ShadowAlertDialog.getLatestAlertDialog();
		members.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(TransformMember.class.getName(), TestBackend.waitForStartedActivity(silver).getComponent().getClassName());

		// a member goes on to the form
		user.member = true;
		row((ListView) silver.findViewById(R.id.exchangelist), 2).findViewById(R.id.exchange_item_button).performClick();
		Intent form = TestBackend.waitForStartedActivity(silver);
		assertEquals(ExChangeInfo2.class.getName(), form.getComponent().getClassName());
		assertEquals("303", form.getStringExtra("giftId"));
	}

	@Test
	public void aVirtualGiftIsBoughtFromItsPageAndTheServerAnswerIsExplained() throws Exception {
		AppData.getCurrentUser().put("SCORE", "1000");
		Intent page = intent(ExchangeDetail.class).putExtra("action", "silver").putExtra("giftId", "303")
				.putExtra("price", "100").putExtra("giftType", "2").putExtra("lottery_type", "1");
		ExchangeDetail detail = start(page, ExchangeDetail.class);
		String url = shadowOf((WebView) detail.findViewById(R.id.exchange_webview)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/gift/giftDetailByGiftId.do?giftId=303"));
		user.member = true;
		detail.findViewById(R.id.btn_buy_gift).performClick();
		Intent form = TestBackend.waitForStartedActivity(detail);
		assertEquals(ExChangeInfo2.class.getName(), form.getComponent().getClassName());

		ExChangeInfo2 info = start(form, ExChangeInfo2.class);
		type(info, R.id.edt_name, "李四");
		type(info, R.id.edt_phone, "13312340003");
		for (int i = 0; i < 3; i++) {
			info.findViewById(R.id.btn_sent_code).performClick();
			type(info, R.id.edt_city, codeSentTo("13312340003"));
			info.findViewById(R.id.btn_confirm).performClick();
			assertTrue(TestBackend.waitFor(() -> !ExchangeEndpoints.records(server).codes.containsKey("13312340003")));
			assertTrue(TestBackend.waitFor(info::isFinishing));
			info = start(form, ExChangeInfo2.class);
			type(info, R.id.edt_name, "李四");
			type(info, R.id.edt_phone, "13312340003");
		}
		assertEquals(700, user.score);
		// the monthly limit of this lottery chance is 3
		info.findViewById(R.id.btn_sent_code).performClick();
		type(info, R.id.edt_city, codeSentTo("13312340003"));
		info.findViewById(R.id.btn_confirm).performClick();
		assertTrue(TestBackend.waitFor(() -> toastIs("每月只能兑换3次每天抽奖机会！")));
		assertEquals(700, user.score);
	}

	@Test
	public void theWardFormEntersThePrizeDeliveryAndAsksBeforeGivingUp() throws Exception {
		ExChangeInfo info = start(intent(ExChangeInfo.class).putExtra("ward", 1).putExtra("action", "silver"), ExChangeInfo.class);
		assertEquals(View.VISIBLE, info.findViewById(R.id.layout_extra).getVisibility());
		info.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("放弃后将不能再兑换，您确定要放弃兑换奖品吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(info.isFinishing());

		type(info, R.id.edt_name, "王五");
		type(info, R.id.edt_phone, "13312340004");
		info.findViewById(R.id.btn_sent_code).performClick();
		type(info, R.id.edt_city, codeSentTo("13312340004"));
		type(info, R.id.edt_address, "广州市体育西路2号");
		type(info, R.id.edt_postcode, "510620");
		type(info, R.id.edt_message, "工作日送货");
		int before = ExchangeEndpoints.records(server).prizeDeliveries.size();
		info.findViewById(R.id.btn_confirm).performClick();
		assertTrue(TestBackend.waitFor(info::isFinishing));
		assertTrue(toastIs("我们将在三个工作日内进行奖品派送！"));
		Map<String, String> delivery = ExchangeEndpoints.records(server).prizeDeliveries.get(before);
		assertEquals("广州市体育西路2号", delivery.get("address"));
		assertEquals("510620", delivery.get("postcode"));
		assertEquals("工作日送货", delivery.get("qqNumber"));
	}

	@Test
	public void theHelpPageLoads() {
		ExchangeProcess help = start(intent(ExchangeProcess.class), ExchangeProcess.class);
		WebView web = help.findViewById(R.id.web_view);
		assertNotNull(shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/gift/help.do"));
	}
}
