package com.ixranor.music.app.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import backend.GamesEndpoints;

import com.ixranor.data.AppData;
import com.ixranor.data.PromoConfig;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;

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

@RunWith(RobolectricTestRunner.class)
public class ActivityWardTest {

	@Before
	public void setUp() throws Exception {
		BackendServer server = TestBackend.start();
		AppData.userId = server.state().login("460030000000073", null).id;
	}

	private static <T extends android.app.Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void aFlowQueryOfAGigabyteOrMoreOpensTheLotteryWhereThePhoneWins() throws Exception {
		ActivityWardNew ward = start(ActivityWardNew.class, intent(ActivityWardNew.class));
		assertTrue(TestBackend.reachable(ward.findViewById(R.id.image_ring4))); // the last button scrolls into the window
		ward.findViewById(R.id.btn_query).performClick();
		assertEquals("108", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals("10001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("当月已使用流量:查询中", text(ward, R.id.text_flow));

		// the reply SMS is read by OrderSmsHandler, which broadcasts the used flow in M
		ward.sendBroadcast(new Intent(PromoConfig.checkFlowPackage).putExtra("flow", "1536.0"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("当月已使用流量:1536.0M", text(ward, R.id.text_flow));
		Intent lottery = shadowOf(ward).getNextStartedActivity();
		assertEquals(LotteryDialog.class.getName(), lottery.getComponent().getClassName());
		assertEquals(1536f, lottery.getFloatExtra("flow", 0), 0.01);

		LotteryDialog dialog = start(LotteryDialog.class, lottery);
		((EditText) dialog.findViewById(R.id.input_phonenum)).setText("13912345601");
		dialog.findViewById(R.id.btn_submit).performClick();
		assertTrue(TestBackend.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
		AlertDialog win = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(win).getMessage().toString().contains("获得流量奖"));
		win.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isFinishing());
		assertEquals(1536f, GamesEndpoints.wardEntries().get("13912345601"), 0.01);

		// the participants count and the notice come from the entries
		ActivityWardNew again = start(ActivityWardNew.class, intent(ActivityWardNew.class));
		assertTrue(TestBackend.waitFor(() -> text(again, R.id.participe_count)
				.equals("今天参与人数:" + GamesEndpoints.wardEntries().size())));
		again.findViewById(R.id.btn_notice).performClick();
		ActivityWardNotice notice = start(ActivityWardNotice.class, shadowOf(again).getNextStartedActivity());
		assertTrue(TestBackend.waitFor(() -> text(notice, R.id.text_notice).contains("139****5601 获得流量奖")));
	}

	@Test
	public void aPhoneEntersTheLotteryOnceAndLessThanAGigabyteAsksForMore() throws Exception {
		LotteryDialog dialog = start(LotteryDialog.class, intent(LotteryDialog.class));
		dialog.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.input_phonenum)).setText("13912345602");
		dialog.findViewById(R.id.btn_submit).performClick();
		assertTrue(TestBackend.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		dialog.findViewById(R.id.btn_submit).performClick();
		assertTrue(TestBackend.waitFor(() -> "该号码已参与过抽奖".equals(ShadowToast.getTextOfLatestToast())));

		ActivityWardNew ward = start(ActivityWardNew.class, intent(ActivityWardNew.class));
		ward.findViewById(R.id.btn_prize).performClick();
		assertEquals("请先进行流量查询", ShadowToast.getTextOfLatestToast());
		ward.sendBroadcast(new Intent(PromoConfig.checkFlowPackage).putExtra("flow", "300.5"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(ward).getNextStartedActivity());
		ward.findViewById(R.id.btn_prize).performClick();
		AlertDialog more = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前流量小于1G，请继续努力！", shadowOf(more).getMessage().toString());
	}

	@Test
	public void aPrizeCodeIsClaimedOnce() throws Exception {
		Intent award = intent(ActivityReceive.class).putExtra("award_code", "8866").putExtra("status", "0")
				.putExtra("title", "移动电源");
		ActivityReceive receive = start(ActivityReceive.class, award);
		receive.findViewById(R.id.btn_recv).performClick();
		assertTrue(TestBackend.waitFor(() -> "已领取".equals(text(receive, R.id.status_text))));
		assertEquals("领取成功：移动电源一个", ShadowToast.getTextOfLatestToast());
		assertFalse(receive.claimButton.isShown());

		ActivityReceive twice = start(ActivityReceive.class, award);
		twice.findViewById(R.id.btn_recv).performClick();
		assertTrue(TestBackend.waitFor(() -> "该奖品已领取".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("未领取", text(twice, R.id.status_text));
	}
}
