package com.ixranor.music.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import backend.BackendServer;

import com.ixranor.a.device.AppEnvironment;
import com.ixranor.data.AppData;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.app.player.database.MessageDao;
import com.ixranor.music.app.player.entity.MessageEntity;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainGroupTest {

	private BackendServer server;
	private BackendServer.User user;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		context = RuntimeEnvironment.getApplication();
		// the login (StartTest) leaves the user's id behind
		user = server.state().login("460030000000001", null);
		AppData.userId = user.id;
	}

	private MainGroup start(Intent intent) {
		return Robolectric.buildActivity(MainGroup.class, intent).setup().get();
	}

	private static String page(MainGroup main) {
		return main.getLocalActivityManager().getCurrentActivity().getIntent().getStringExtra("url");
	}

	/** The newest shown dialog with that title or message (an earlier test's task may show one too). */
	private static Dialog dialogWith(String text) {
		Dialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d instanceof AlertDialog && text.equals(shadowOf((AlertDialog) d).getTitle().toString())) {
				found = d;
			}
			TextView message = d.findViewById(R.id.comm_dialog_message);
			if (d.isShowing() && message != null && text.equals(message.getText().toString())) {
				found = d;
			}
		}
		return found;
	}

	@Test
	public void eachTabOpensThePageItsIdNames() {
		MainGroup main = start(new Intent(context, MainGroup.class));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(page(main).endsWith("/new2014/index/index.html"));

		int[] tabs = { R.id.rb_guess, R.id.rb_func, R.id.rb_active, R.id.rb_donate, R.id.rb_home };
		String[] pages = { "task/guess.html", "account/person.html", "message/Index.html", "gift/giftexchange.html", "index/index.html" };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertTrue(page(main), page(main).endsWith("/new2014/" + pages[i]));
			assertTrue(page(main).startsWith(System.getProperty("music.wwwportal.host")));
		}
	}

	@Test
	public void pointsPushOpensTheMeTabAndLinkPushOpensTheLink() throws Exception {
		JumpActivity jump = Robolectric.buildActivity(JumpActivity.class, new Intent()).setup().get();
		Intent next = shadowOf(jump).getNextStartedActivity();
		assertEquals(MainGroup.class.getName(), next.getComponent().getClassName());
		MainGroup main = start(next);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(page(main).endsWith("/new2014/account/person.html"));

		Intent link = new Intent().putExtra("isActivity", true).putExtra("content", "http://www.example.com/a");
		jump = Robolectric.buildActivity(JumpActivity.class, link).setup().get();
		Intent chooser = shadowOf(jump).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("http://www.example.com/a", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
	}

	@Test
	public void unreadLocalMessagesShowAsBadgeAndServerCountsReachTheApp() throws Exception {
		MessageEntity m = new MessageEntity();
		m.setMsgType("1");
		m.setContent("hello");
		MessageDao.insert(m);
		MessageDao.insert(m);
		MainGroup main = start(new Intent(context, MainGroup.class));

		String unread = String.valueOf(MessageDao.countUnread()); // two, and any an earlier test left
		assertTrue(TestBackend.waitFor(() -> unread.equals(main.titleView.getText().toString())));
		MusicApp app = (MusicApp) context;
		assertTrue(TestBackend.waitFor(() -> app.getMessageCounter().getCount() == user.unreadMessages));
		assertEquals(0, app.getMessageCounter().getSnsCount()); // no replies to this user's broadcasts
	}

	@Test
	public void newerVersionIsOfferedAndUpdateNowDownloadsAndOpensTheApk() throws Exception {
		MainGroup main = start(new Intent(context, MainGroup.class));
		assertTrue(TestBackend.waitFor(() -> dialogWith("发现新版本") != null));
		AlertDialog offer = (AlertDialog) dialogWith("发现新版本");
		assertTrue(shadowOf(offer).getMessage().toString().contains("2.0"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		Intent open = TestBackend.waitForStartedActivity(main);
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		File apk = new File(open.getData().getPath());
		assertEquals("apk 2.0 for " + user.id, new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}

	@Test
	public void changedWebPagesAreDownloadedIntoTheClientFolder() throws Exception {
		MainGroup main = start(new Intent(context, MainGroup.class));
		String version = server.state().get("web.version", "");
		assertTrue(TestBackend.waitFor(() -> version.equals(main.settings.getString("web_check_mv", ""))));
		File page = new File(main.clientDir, "message/Index.html");
		assertTrue(new String(Files.readAllBytes(page.toPath()), "UTF-8").contains("web version " + version));
		assertFalse(new File(main.tempDir).exists());
	}

	@Test
	public void changedWebPagesSentInChunksAreSavedWithoutTheChunkSizes() throws Exception {
		String version = server.state().get("web.version", "");
		try (ServerSocket appServer = appServer("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\nConnection: close\r\n\r\n"
				+ "6\r\n<html>\r\nf\r\nnew page</html>\r\n0\r\n\r\n")) {
			MainGroup main = start(new Intent(context, MainGroup.class));
			assertTrue(TestBackend.waitFor(() -> version.equals(main.settings.getString("web_check_mv", ""))));
			File page = new File(main.clientDir, "message/Index.html");
			assertEquals("<html>new page</html>", new String(Files.readAllBytes(page.toPath()), "UTF-8"));
		}
	}

	@Test
	public void changedWebPagesCutOffBeforeTheirLengthAreNotInstalled() throws Exception {
		try (ServerSocket appServer = appServer("HTTP/1.1 200 OK\r\nContent-Length: 100\r\nConnection: close\r\n\r\n<html>new")) {
			MainGroup main = start(new Intent(context, MainGroup.class));
			// the last of the files has had its turn
			assertTrue(TestBackend.waitFor(() -> ShadowLog.getLogsForTag("CheckWebUpdate").stream()
					.anyMatch(entry -> entry.msg.contains("Index.html"))));
			Thread.sleep(500);
			assertEquals("", main.settings.getString("web_check_mv", ""));
			assertFalse(new File(main.clientDir, "message/Index.html").exists());
		}
	}

	/** Points the app server's address at a server on the stand-in's certificate that answers every
	 * request with the same reply as it stands, until it is closed. */
	private static ServerSocket appServer(String reply) throws Exception {
		ServerSocket listener = TestBackend.tlsListener();
		new Thread(() -> {
			while (!listener.isClosed()) {
				try (Socket s = listener.accept()) {
					s.getOutputStream().write(reply.getBytes(StandardCharsets.UTF_8));
					s.shutdownOutput();
					s.getInputStream().readAllBytes(); // the request, until the app closes the connection
				} catch (Exception ignored) {
				}
			}
		}).start();
		// the next test's TestBackend.start points it back at the stand-in
		System.setProperty("music.appserver.host", "https://127.0.0.1:" + listener.getLocalPort() + "/client");
		return listener;
	}

	@Test
	public void theNoticeShowsOnceADayAndItsButtonOpensThePage() throws Exception {
		ActivityController<MainGroup> controller = Robolectric.buildActivity(MainGroup.class).setup();
		String desc = server.state().get("notice.desc", "");
		assertTrue(TestBackend.waitFor(() -> !controller.get().settings.getString(AppData.userId, "").isEmpty()
				&& dialogWith(desc) != null));
		dialogWith(desc).findViewById(R.id.comm_dialog_positive).performClick();
		Intent page = TestBackend.waitForStartedActivity(controller.get());
		assertEquals(NewWebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(System.getProperty("music.clubportal.host") + "/new2014/index/index.html", page.getStringExtra("url"));

		int before = server.requestCount("/client/userPush/notice.do");
		controller.pause().resume();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(before, server.requestCount("/client/userPush/notice.do"));
	}

	@Test
	public void yesterdaysErrorLogIsZippedAndUploaded() throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		String name = "error." + new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + ".log";
		File logs = new File(AppEnvironment.getStorageDir() + "/logs/");
		logs.mkdirs();
		try (FileWriter w = new FileWriter(new File(logs, name))) {
			w.write("java.lang.IllegalStateException: boom");
		}
		server.state().seed.setProperty("reply.errorLog", "1"); // the login's reply asks for the error logs
		try {
			BackendServer.User me = TestBackend.login("460030000000033");
			start(new Intent(context, MainGroup.class));
			assertTrue(TestBackend.waitFor(() -> server.state().uploads.containsKey(me.id)
					&& server.state().uploads.get(me.id).containsKey(name)));
			assertEquals("java.lang.IllegalStateException: boom", server.state().uploads.get(me.id).get(name));
		} finally {
			server.state().seed.setProperty("reply.errorLog", "0");
		}
	}

	@Test
	public void closingTheMainScreenLogsOut() throws Exception {
		ActivityController<MainGroup> controller = Robolectric.buildActivity(MainGroup.class).setup();
		assertTrue(user.online);
		controller.pause().stop().destroy();
		assertTrue(TestBackend.waitFor(() -> !user.online));
	}

	@Test
	public void backKeyAsksAndExitClearsTheSession() {
		MainGroup main = start(new Intent(context, MainGroup.class));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) dialogWith("退出");
		assertNotNull(dialog);
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();

		assertTrue(main.isFinishing());
		assertEquals("", AppData.userId);
		assertNull(((MusicApp) context).getMainGroup());
	}
}
