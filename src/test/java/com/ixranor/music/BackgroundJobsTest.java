package com.ixranor.music;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ixranor.config.Constant;
import com.ixranor.data.PromoConfig;
import com.ixranor.music.app.FlashScreen;
import com.ixranor.music.app.MainGroup;
import com.ixranor.music.app.category.ClassMain;
import com.ixranor.music.onekey.OneKeyService;
import com.ixranor.music.wakeup.NotificationReceiver;
import com.ixranor.music.wakeup.WakeUpReceiver;
import com.ixranor.task.SendPageIdTask;
import com.ixranor.utils.webview.SocketFactoryHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import backend.BackendServer;
import backend.BackgroundEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

	private static final long DAY = 24L * 3600 * 1000;

	private BackendServer server;
	private Application context;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		context = RuntimeEnvironment.getApplication();
	}

	private List<Notification> broadcast(Class<?> receiver) {
		context.sendBroadcast(new Intent(context, receiver));
		shadowOf(Looper.getMainLooper()).idle();
		return notifications();
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications();
	}

	private static void assertOpensFlashScreen(Notification n, String text) {
		assertEquals(text, shadowOf(n).getContentText().toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(FlashScreen.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void promotionIsNotifiedWhileTheAppIsNotInUse() throws Exception {
		broadcast(NotificationReceiver.class);

		assertTrue(TestBackend.waitFor(() -> notifications().size() == 1));
		assertOpensFlashScreen(notifications().get(0), server.state().get("push.message", ""));
	}

	@Test
	public void promotionIsRequestedOffTheMainThread() throws Exception {
		int asked = server.requestCount("/client/userPush/message.do");
		// the app's https requests wait for its socket factory while this (the main) thread holds it
		synchronized (SocketFactoryHolder.class) {
			broadcast(NotificationReceiver.class);
			assertEquals(asked, server.requestCount("/client/userPush/message.do"));
		}
		assertTrue(TestBackend.waitFor(() -> notifications().size() == 1));
	}

	@Test
	public void noPromotionWhileTheAppIsInUse() {
		((MusicApp) context).markConnected();
		int asked = server.requestCount("/client/userPush/message.do");

		assertTrue(broadcast(NotificationReceiver.class).isEmpty());
		assertEquals(asked, server.requestCount("/client/userPush/message.do"));
	}

	@Test
	public void reminderIsNotifiedAfterRemindDaysWithoutLogin() throws Exception {
		context.getSharedPreferences("musicsetting", 0).edit()
				.putLong("lastTimeLogined", System.currentTimeMillis() - (PromoConfig.remindDays + 1) * DAY).commit();

		broadcast(WakeUpReceiver.class);

		assertTrue(TestBackend.waitFor(() -> notifications().size() == 1));
		assertOpensFlashScreen(notifications().get(0), server.state().get("warn.message", ""));
	}

	@Test
	public void reminderIsRequestedOffTheMainThread() throws Exception {
		context.getSharedPreferences("musicsetting", 0).edit()
				.putLong("lastTimeLogined", System.currentTimeMillis() - (PromoConfig.remindDays + 1) * DAY).commit();
		int asked = server.requestCount("/client/userWarn/userWarnData.do");
		// the app's https requests wait for its socket factory while this (the main) thread holds it
		synchronized (SocketFactoryHolder.class) {
			broadcast(WakeUpReceiver.class);
			assertEquals(asked, server.requestCount("/client/userWarn/userWarnData.do"));
		}
		assertTrue(TestBackend.waitFor(() -> notifications().size() == 1));
	}

	@Test
	public void noReminderOnFirstReceiptOrBeforeRemindDays() {
		assertTrue(broadcast(WakeUpReceiver.class).isEmpty());
		long first = context.getSharedPreferences("musicsetting", 0).getLong("lastTimeLogined", 0);
		assertTrue(first > 0);

		context.getSharedPreferences("musicsetting", 0).edit()
				.putLong("lastTimeLogined", System.currentTimeMillis() - (PromoConfig.remindDays - 2) * DAY).commit();
		assertTrue(broadcast(WakeUpReceiver.class).isEmpty());
	}

	@Test
	public void mainScreenStartsPushAndOneKeyService() throws Exception {
		Robolectric.buildActivity(MainGroup.class).setup();

		assertTrue(TestBackend.waitFor(() -> {
			Intent started = shadowOf(context).peekNextStartedService();
			return started != null && OneKeyService.class.getName().equals(started.getComponent().getClassName());
		}));
		assertTrue(TestBackend.waitFor(() -> ShadowLog.getLogsForTag("JPush").size() == 2));
		assertTrue(ShadowLog.getLogsForTag("JPush").get(0).msg.startsWith("init"));
		assertTrue(ShadowLog.getLogsForTag("JPush").get(1).msg.startsWith("resume"));
	}

	@Test
	public void trafficSubmitLogsInAndReportsTheCounters() throws Exception {
		Constant.USER_ID = "";
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460030000000001");
		MusicApp.add(1 << 20);
		long gprs = MusicApp.getGprsStat(), wifi = MusicApp.getWifiStat();

		new TrafficSubmit().submitInTime(context);

		BackgroundEndpoints.Records records = BackgroundEndpoints.records(server);
		assertEquals(Long.valueOf(gprs), records.gprs.get(Constant.USER_ID));
		assertEquals(Long.valueOf(wifi), records.wifi.get(Constant.USER_ID));
		assertEquals(Constant.USER_ID, context.getSharedPreferences("musicsetting", 0).getString("userId", ""));
		assertTrue(MusicApp.getGprsStat() + MusicApp.getWifiStat() < gprs + wifi);
	}

	@Test
	public void openedScreensReportTheirPageIds() throws Exception {
		BackgroundEndpoints.Records records = BackgroundEndpoints.records(server);
		int play = records.pageVisits.getOrDefault("2", 0), click = records.pageVisits.getOrDefault("50001", 0);
		int plays = server.requestCount("/client/music/play.wap");

		Robolectric.buildActivity(ClassMain.class).setup();
		new SendPageIdTask().execute(26);

		assertTrue(TestBackend.waitFor(() -> records.pageVisits.getOrDefault("2", 0) == play + 1
				&& records.pageVisits.getOrDefault("50001", 0) == click + 1
				&& records.pageVisits.containsKey("26")));
		assertEquals(plays, server.requestCount("/client/music/play.wap"));
	}
}
