package com.ixranor.music.app.orderbusiness;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.ExchangeEndpoints;

import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.app.LoginActivity;
import com.ixranor.music.app.me.DownloadManagerActivity;
import com.ixranor.music.app.memberrights.MyCustomDialog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Telecom business ordering: the list's tabs, a business's page and its order (the order SMS is
 * the phone's own, the stand-in keeps the order unpaid), the page bridge, the code form, the image
 * gallery and the SMS interception.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderBusinessTest {

	private static int nextUser = 61;

	private BackendServer server;
	private BackendServer.User user;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		user = server.state().login("4600300000000" + nextUser++, null);
		AppData.userId = user.id;
		AppData.imsiNumber = "1890000" + user.id.substring(user.id.length() - 4);
		context = RuntimeEnvironment.getApplication();
	}

	private static <T extends Activity> T start(Intent intent, Class<T> cls) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private Intent intent(Class<?> cls) {
		return new Intent(context, cls);
	}

	private static View row(ListView list, int i) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(i);
	}

	private static SmsManager sms() {
		return SmsManager.getDefault();
	}

	/** The text the share chooser started by this activity offers. */
	private static String sharedText(Activity activity) throws Exception {
		Intent chooser = TestBackend.waitForStartedActivity(activity);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void theListShowsAllBusinessesOrOneKindAndARowOpensItsPage() throws Exception {
		OrderBusinessList list = start(intent(OrderBusinessList.class), OrderBusinessList.class);
		assertTrue(TestBackend.waitFor(() -> list.allAdapter.getCount() == 3));
		ListView rows = list.findViewById(R.id.content_listview);
		assertEquals("七彩铃音", ((TextView) row(rows, 0)).getText().toString());

		list.findViewById(R.id.txt_tab_LLB).performClick();
		assertTrue(TestBackend.waitFor(() -> list.llbAdapter.getCount() == 1));
		assertEquals("30元流量包", ((TextView) row(rows, 0)).getText().toString());
		row(rows, 0).performClick();
		Intent page = shadowOf(list).getNextStartedActivity();
		assertEquals(OrderBusinessDetail.class.getName(), page.getComponent().getClassName());
		assertEquals("502", page.getStringExtra("ID"));
		assertEquals("KTLL30", page.getStringExtra("code"));

		OrderBusinessList sms = start(intent(OrderBusinessList.class).putExtra("isSms", true), OrderBusinessList.class);
		assertTrue(TestBackend.waitFor(() -> sms.smsAdapter.getCount() == 2));
		assertTrue(sms.findViewById(R.id.txt_tab_SMS).isSelected());
		// the current tab is drawn in another colour than the others
		assertTrue(((android.graphics.drawable.ColorDrawable) sms.findViewById(R.id.txt_tab_SMS).getBackground().getCurrent()).getColor()
				!= ((android.graphics.drawable.ColorDrawable) sms.findViewById(R.id.txt_tab_All).getBackground().getCurrent()).getColor());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void aListThatFailsToLoadOffersARetryThatLoadsIt() throws Exception {
		java.lang.reflect.Field api = BackendServer.class.getDeclaredField("api");
		api.setAccessible(true);
		BackendServer.Handler businesses = ((Map<String, BackendServer.Handler>) api.get(server)).get("/orderbus/businessByType.wap");
		server.api("/orderbus/businessByType.wap", r -> BackendServer.Response.error(503, "busy"));
		OrderBusinessList list;
		try {
			list = start(intent(OrderBusinessList.class), OrderBusinessList.class);
			assertTrue(TestBackend.waitFor(() -> list.findViewById(R.id.error_layout_btn).isShown()));
		} finally {
			server.api("/orderbus/businessByType.wap", businesses);
		}
		list.findViewById(R.id.error_layout_btn).performClick();
		assertTrue(TestBackend.waitFor(() -> list.allAdapter.getCount() == 3));
	}

	@Test
	public void aBusinessIsOrderedAfterConfirmingItsOrderSmsGoesOutAndTheOrderIsShared() throws Exception {
		Intent page = intent(OrderBusinessDetail.class).putExtra("ID", "501").putExtra("title", "七彩铃音")
				.putExtra("code", "KTCLYY").putExtra("to_phone", "10001").putExtra("isward", "0").putExtra("price", "5")
				.putExtra("share_title", "SHARE_YWDG").putExtra("share_content", "我订购了七彩铃音，你也来试试！");
		OrderBusinessDetail detail = start(page, OrderBusinessDetail.class);
		String url = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/yewu/yeWuDetail.do?id=501"));

		detail.findViewById(R.id.buy1Btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您将订购七彩铃音,资费将由中国电信收取。", shadowOf(confirm).getMessage().toString());
		int before = ExchangeEndpoints.records(server).orders.size();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertEquals("我订购了七彩铃音，你也来试试！", sharedText(detail));
		Map<String, String> order = ExchangeEndpoints.records(server).orders.get(before);
		assertEquals("501", order.get("business_id"));
		assertEquals(AppData.imsiNumber, order.get("phone"));
		assertEquals("unpaid", order.get("state"));
		assertEquals("10001", shadowOf(sms()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("KTCLYY", shadowOf(sms()).getLastSentTextMessageParams().getText());

		// a second order of the same business is refused: no SMS goes out
		shadowOf(sms()).clearLastSentTextMessageParams();
		detail.findViewById(R.id.buy1Btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestBackend.waitFor(() -> ShadowToast.shownToastCount() > 0 && !detail.isFinishing()));
		assertNull(shadowOf(sms()).getLastSentTextMessageParams());
	}

	@Test
	public void withoutAKnownNumberTheBuyerIsSentToCheckTheProfile() {
		AppData.imsiNumber = "";
		OrderBusinessDetail detail = start(intent(OrderBusinessDetail.class).putExtra("ID", "501"), OrderBusinessDetail.class);
		detail.findViewById(R.id.buy1Btn).performClick();
		assertEquals("系统还不知道你是谁呢，请到个人中心核查您的手机号码是否完善！",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aPhoneLinkTappedOnABusinessPageOffersToCallTheNumber() {
		OrderBusinessDetail detail = start(intent(OrderBusinessDetail.class).putExtra("ID", "501"), OrderBusinessDetail.class);
		WebView web = detail.findViewById(R.id.webView);

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10000");

		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("tel:10000", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
	}

	@Test
	public void anActivityPageSharesInsteadOfOrderingAndItsBridgeRunsTheFlow() throws Exception {
		Intent page = intent(OrderBusinessDetail.class).putExtra("ID", "88").putExtra("url", "/web/act/88.html")
				.putExtra("share_title", "SHARE_HD").putExtra("share_content", "来参加活动");
		OrderBusinessDetail detail = start(page, OrderBusinessDetail.class);
		WebView web = detail.findViewById(R.id.webView);
		assertEquals(System.getProperty("music.wwwportal.host") + "/web/act/88.html?userId=" + user.id + "&activityId=88",
				shadowOf(web).getLastLoadedUrl());
		detail.findViewById(R.id.buy1Btn).performClick();
		assertEquals("来参加活动", sharedText(detail));

		// the page's bridge "businessShare": a node the app fills in gets a ticket for the page
		OrderBridge bridge = (OrderBridge) shadowOf(web).getJavascriptInterface("businessShare");
		bridge.actionExecute("7", "1", "88");
		shadowOf(Looper.getMainLooper()).idle();
		Map<String, String> ticket = ExchangeEndpoints.records(server).tickets.get(user.id + "|88");
		assertEquals("javascript:callHtmlJs('" + ticket.get("tick_code") + "','" + ticket.get("tick_password") + "')",
				shadowOf(web).getLastLoadedUrl());
		// a node with values to show opens the dialog page
		bridge.actionExecute("7", "2", "88");
		Intent shown = TestBackend.waitForStartedActivity(detail);
		assertEquals(MyCustomDialog.class.getName(), shown.getComponent().getClassName());
		assertEquals("7", shown.getStringExtra("flow_id"));

		bridge.downloadFile("game", "http://127.0.0.1/client/download/game.apk", "/i.png", "game.apk");
		Intent download = shadowOf(detail).getNextStartedActivity();
		assertEquals(DownloadManagerActivity.class.getName(), download.getComponent().getClassName());
		assertEquals("http://127.0.0.1/client/download/game.apk", download.getStringExtra("sourceUrl"));
		bridge.showDialog("活动说明", "说明");
		assertEquals("活动说明", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Logs in through LoginActivity with the SIM's IMSI, as the app's start does (the share texts come with it). */
	private void login(String imsi) throws Exception {
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNotNull(TestBackend.waitForStartedActivity(screen));
	}

	@Test
	public void theCodeFormOrdersWithTheSmsCodeThenOffersToShare() throws Exception {
		login("460030000000069");
		AppData.imsiNumber = "";
		Intent form = intent(CheckPhoneDialog.class).putExtra("ID", "503").putExtra("title", "天翼阅读包月")
				.putExtra("code", "KTYD").putExtra("to_phone", "118114").putExtra("isward", "0").putExtra("price", "3");
		CheckPhoneDialog dialog = start(form, CheckPhoneDialog.class);
		assertEquals("此业务资费3元/月，确认订购后电信系统会下发业务订购短信提示，请留意查收短信。",
				((TextView) dialog.findViewById(R.id.txt_agreement)).getText().toString());
		EditText phone = dialog.findViewById(R.id.dialog_check_phone);
		phone.setText("13900000001");
		dialog.findViewById(R.id.dialog_send_verify).performClick();
		assertTrue(TestBackend.waitFor(() -> "很抱歉，只有广州电信用户才能订购。".equals(ShadowToast.getTextOfLatestToast())));

		phone.setText("18900000777");
		dialog.findViewById(R.id.dialog_send_verify).performClick();
		assertTrue(TestBackend.waitFor(() -> dialog.countdownText.getVisibility() == View.VISIBLE));
		String code = ExchangeEndpoints.records(server).codes.get("18900000777");
		((EditText) dialog.findViewById(R.id.dialog_verification_code)).setText(code);
		dialog.findViewById(R.id.dialog_OkButton).performClick();
		assertTrue(TestBackend.waitFor(() -> "订购申请已提交，请留意订购短信".equals(
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
		assertEquals("118114", shadowOf(sms()).getLastSentTextMessageParams().getDestinationAddress());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Intent.ACTION_CHOOSER, TestBackend.waitForStartedActivity(dialog).getAction());
		assertTrue(dialog.isFinishing());

		// the same number cannot order it twice
		CheckPhoneDialog again = start(form, CheckPhoneDialog.class);
		((EditText) again.findViewById(R.id.dialog_check_phone)).setText("18900000777");
		again.findViewById(R.id.dialog_send_verify).performClick();
		assertTrue(TestBackend.waitFor(() -> "很抱歉，该业务您已经订购过了。".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void theGallerySwipesThroughTheOrderImages() throws Exception {
		String base = System.getProperty("music.api.host");
		Intent gallery = intent(OrderBusinessImage.class).putExtra("OrderImages",
				new String[] {base + "/download/a.png", base + "/download/b.png", base + "/download/c.png"});
		OrderBusinessImage images = start(gallery, OrderBusinessImage.class);
		assertTrue(TestBackend.waitFor(() -> images.flipper.getChildCount() == 3));
		long t = SystemClock.uptimeMillis();
		images.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0),
				MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0), -1000, 0);
		assertEquals(1, images.flipper.getDisplayedChild());
		images.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0),
				MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 100, 0), 1000, 0);
		images.onFling(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0),
				MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 100, 0), 1000, 0);
		assertEquals(2, images.flipper.getDisplayedChild());
	}

	/** An SMS-DELIVER PDU from the given number with a UCS-2 body. */
	public static byte[] pdu(String from, String body) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(0x00);
		b.write(0x04);
		b.write(from.length());
		b.write(0x81);
		String digits = from.length() % 2 == 1 ? from + "F" : from;
		for (int i = 0; i < digits.length(); i += 2) {
			b.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		b.write(0x00);
		b.write(0x08);
		for (int i = 0; i < 7; i++) {
			b.write(i == 6 ? 0x23 : 0x41);
		}
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		b.write(text.length);
		b.write(text, 0, text.length);
		return b.toByteArray();
	}

	private void receiveSms(String from, String body) {
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] {pdu(from, body)});
		sms.putExtra("format", "3gpp");
		context.sendBroadcast(sms);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void interceptedSmsReportTheFlowAndKeepTheOrderMessage() throws Exception {
		final String[] flow = new String[1];
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				flow[0] = intent.getStringExtra("flow");
			}
		}, new IntentFilter("com.ixranor.checkuseflow"));

		OrderReceicer.disableIntercept();
		receiveSms("10001", "您本月已使用量12.5M");
		assertNull(flow[0]);

		OrderReceicer.enableIntercept();
		receiveSms("10001", "您本月已使用量12.5M");
		assertEquals("12.5", flow[0]);
		assertTrue(TestBackend.waitFor(() -> "12500".equals(ExchangeEndpoints.records(server).flowReports.get(user.id))));

		receiveSms("10001", "您已成功订购七彩铃音业务。");
		assertEquals("您已成功订购七彩铃音业务。",
				context.getSharedPreferences("musicsetting", 0).getString("order_upload_SMS", null));
		receiveSms("10086", "其他短信");
		assertEquals("您已成功订购七彩铃音业务。", OrderReceicer.lastOrderSms);
		OrderReceicer.disableIntercept();
		assertFalse(OrderReceicer.intercepting);
	}
}
