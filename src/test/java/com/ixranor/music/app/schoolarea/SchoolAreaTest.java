package com.ixranor.music.app.schoolarea;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.PatternMatcher;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.BackendServer;
import backend.SchoolAreaEndpoints;

import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.app.DownloadManageWebTest;
import com.ixranor.music.app.orderbusiness.OrderBusinessTest;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Area J: the campus zone (SchoolArea) — the flow query and its answer, the FAQ tabs, the package
 * downloads (PackageDownload) and the contest client (DownloadClient).
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolAreaTest {

	private BackendServer.User user;
	private Application app;

	@Before
	public void setUp() throws Exception {
		user = TestBackend.start().state().login("460030000000140", null);
		AppData.userId = user.id;
		app = RuntimeEnvironment.getApplication();
		// the phone is on the carrier's mobile data
		Robolectric.setupContentProvider(DownloadManageWebTest.CarrierApnProvider.class, "telephony");
	}

	/** The download listeners post their results with a 1 ms delay: the main looper's clock runs. */
	private static boolean waitFor(Callable<Boolean> condition) throws Exception {
		return TestBackend.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			return condition.call();
		});
	}

	private SchoolArea open() {
		return Robolectric.buildActivity(SchoolArea.class, new Intent(app, SchoolArea.class)).setup().get();
	}

	/** The operator's answer arrives as the network delivers an SMS. */
	private void receiveSms(String from, String body) {
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[] {OrderBusinessTest.pdu(from, body)});
		sms.putExtra("format", "3gpp");
		app.sendBroadcast(sms);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String flowShown(SchoolArea area) {
		return ((TextView) area.contentLayout.getChildAt(0).findViewById(R.id.contactCount)).getText().toString();
	}

	@Test
	public void theFlowQueryIsTextedAndTheAnswerIsShownSavedReportedAndWarnedAboutFrom800M() throws Exception {
		SchoolArea area = open();
		area.findViewById(R.id.btnSendSms).performClick();
		assertEquals("108", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals("10001", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());

		receiveSms("10001", "尊敬的客户，您本月已使用量300.5M。");
		assertEquals("300.5M", flowShown(area));
		assertEquals("300.5", app.getSharedPreferences("package_download", 0).getString("flow_result", null));
		assertTrue(waitFor(() -> "300.5".equals(SchoolAreaEndpoints.flowOf(user.id))));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		receiveSms("10001", "尊敬的客户，您本月已使用量812M。");
		assertEquals("812.0M", flowShown(area));
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(area.getString(R.string.flow_message), shadowOf(warning).getMessage().toString());
		assertTrue(waitFor(() -> "812.0".equals(SchoolAreaEndpoints.flowOf(user.id))));
	}

	/** The page a tab embeds in its container. */
	private static String tabPage(SchoolArea area, int tab, int container) {
		area.findViewById(tab).performClick();
		LinearLayout pages = area.findViewById(container);
		return text(pages.getChildAt(0), R.id.school_area_content);
	}

	@Test
	public void eachTabShowsTheFaqPageOfItsType() throws Exception {
		SchoolArea area = open();
		assertTrue(tabPage(area, R.id.tab1_btn, R.id.tab1_container).startsWith("活动FAQ"));
		assertTrue(tabPage(area, R.id.tab4_btn, R.id.tab2_container).startsWith("活动领奖地址"));
		assertTrue(tabPage(area, R.id.tab6_btn, R.id.tab3_container).startsWith("活动FAQ"));
	}

	private static View packageRow(int i) throws Exception {
		assertTrue(waitFor(() -> PackageDownload.instance != null
				&& ((LinearLayout) PackageDownload.instance.findViewById(R.id.listLayout)).getChildCount() > 2));
		// rows with a separator between them
		return ((LinearLayout) PackageDownload.instance.findViewById(R.id.listLayout)).getChildAt(2 * i);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The next apk handed to the system installer, within 15 s. */
	private Intent nextInstall() throws Exception {
		Intent[] install = new Intent[1];
		assertTrue(waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null));
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		return install[0];
	}

	private static long reports(String userId, String file) {
		return SchoolAreaEndpoints.downloadReports().stream()
				.filter(m -> userId.equals(m.get("userId")) && file.equals(m.get("filename"))).count();
	}

	@Test
	public void aPackageIconLoadedOverHttpsClosesItsConnectionAndTheFileItSaved() throws Exception {
		ServerSocket listener = TestBackend.tlsListener();
		CountDownLatch closed = new CountDownLatch(1);
		new Thread(() -> {
			try (ServerSocket l = listener; Socket s = l.accept()) {
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
						.getBytes(StandardCharsets.UTF_8));
				s.shutdownOutput();
				s.getInputStream().readAllBytes(); // the request, until the app closes the connection
				closed.countDown();
			} catch (Exception ignored) {
			}
		}).start();

		DrawableLoader.loadDrawable("https://127.0.0.1:" + listener.getLocalPort() + "/client/images/package.png");

		assertTrue(closed.await(10, TimeUnit.SECONDS));
		String image = new File(StoragePaths.imageDir + "package.png").getCanonicalPath();
		try (DirectoryStream<Path> open = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path fd : open) {
				String file = "";
				try {
					file = Files.readSymbolicLink(fd).toString();
				} catch (java.io.IOException closedMeanwhile) {
				}
				assertNotEquals(image, file);
			}
		}
	}

	@Test
	public void aPackageIsDownloadedReportedAddedToTheTotalAndItsAppsGoToTheInstallerOneAfterAnother() throws Exception {
		ActivityController<SchoolArea> controller = Robolectric.buildActivity(SchoolArea.class, new Intent(app, SchoolArea.class)).setup();
		SchoolArea area = controller.get();
		View row = packageRow(0);
		assertEquals("campus_basic.zip", text(row, R.id.packageName));
		row.findViewById(R.id.downloadButton).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.progressDownloading).getVisibility());
		assertTrue(waitFor(() -> "“campus_basic.zip”已下载完成".equals(ShadowToast.getTextOfLatestToast())));
		// reported when it started and when it finished; the zone shows the MB downloaded
		assertTrue(waitFor(() -> reports(user.id, "campus_basic.zip") == 2));
		assertTrue(Float.parseFloat(text(area.getWindow().getDecorView(), R.id.size_text).replace("MB", "")) > 0.5f);

		// the finished package is unpacked and its apps installed in turn
		row.findViewById(R.id.progressDownloading).performClick();
		Intent first = nextInstall();
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example." + first.getData().getLastPathSegment().replace(".apk", "");
		shadowOf(app.getPackageManager()).installPackage(installed);
		// back from the installer, the next one is offered
		controller.pause().resume();
		Intent second = nextInstall();
		assertTrue(!first.getData().equals(second.getData()));
	}

	@Test
	public void anAppNoInstallerTakesIsPassedOverAndTheNextOneGoesToTheInstaller() throws Exception {
		open();
		View row = packageRow(0);
		row.findViewById(R.id.downloadButton).performClick();
		assertTrue(waitFor(() -> "“campus_basic.zip”已下载完成".equals(ShadowToast.getTextOfLatestToast())));

		// the package is unpacked in the background; the phone's installer takes only the second app
		// listed there, the order in which the apps go to it
		shadowOf(app).checkActivities(true);
		row.findViewById(R.id.progressDownloading).performClick();
		File dir = new File(StoragePaths.appDownloadDir, "campus_basic");
		for (int i = 0; i < 200 && (dir.list() == null || dir.list().length < 2); i++) Thread.sleep(50);
		File second = dir.listFiles()[1];
		ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("file");
		filter.addDataType("application/vnd.android.package-archive");
		filter.addDataSchemeSpecificPart(Uri.fromFile(second).getSchemeSpecificPart(), PatternMatcher.PATTERN_LITERAL);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);

		assertEquals(second.getAbsolutePath(), nextInstall().getData().getPath());
	}

	@Test
	public void onWifiADownloadOffersTheWifiSettingsInstead() throws Exception {
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		open();
		View row = packageRow(1);
		row.findViewById(R.id.downloadButton).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertEquals(View.VISIBLE, row.findViewById(R.id.downloadButton).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
		assertEquals(0, reports(user.id, "campus_game.zip"));
	}

	@Test
	public void theBannerOpensTheContestClientWhichIsDownloadedReportedAndInstalled() throws Exception {
		SchoolArea area = open();
		long t = SystemClock.uptimeMillis();
		area.banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		area.banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Intent open = shadowOf(area).getNextStartedActivity();
		assertEquals(DownloadClient.class.getName(), open.getComponent().getClassName());

		DownloadClient client = Robolectric.buildActivity(DownloadClient.class, open).setup().get();
		assertTrue(TestBackend.reachable(client.downloadButton)); // below the banner
		client.downloadButton.performClick();
		assertTrue(waitFor(() -> client.getString(R.string.download_success).equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(waitFor(() -> SchoolAreaEndpoints.downloadReports().stream().anyMatch(
				m -> user.id.equals(m.get("userId")) && "ymjr_client".equals(m.get("downtype")) && !"0".equals(m.get("fileze")))));

		client.downloadProgress.performClick();
		assertTrue(nextInstall().getData().getPath().endsWith("/maichang.apk"));
	}
}
