package com.ixranor.music.app;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.ixranor.a.device.AppEnvironment;
import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.activity.MyFileManager;
import com.ixranor.music.app.memberrights.TransformMember;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.download.contants.DownloadConstant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.BackendServer;
import backend.WebEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * DownloadManageWebActivity opened as the page's "download" action opens it, on mobile data (a
 * carrier APN) against the stand-in's files.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManageWebTest {

	/** The carrier's preferred APN, which a phone on mobile data has. */
	public static final class CarrierApnProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] {"_id", "user", "name", "apn", "password"});
			c.addRow(new Object[] {"1", null, "ctnet", "ctnet", null});
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private BackendServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = WebBridgeTest.startAsNonMember();
		context = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(CarrierApnProvider.class, "telephony");
		// The app fixes its download folder once per process, while Robolectric gives each test new storage.
		StoragePaths.appDownloadDir = DownloadConstant.DOWNLOAD_DIRECTORY = AppEnvironment.getStorageDir() + "/download/";
	}

	private void loginMember() throws Exception {
		server.state().login("460030000000001", null).musicUser = true;
		WebBridgeTest.login("460030000000001");
	}

	/** The extras WebJsBridge's "download" action hands on. */
	private DownloadManageWebActivity open(String file, int uploadType) {
		Intent i = new Intent(context, DownloadManageWebActivity.class);
		i.putExtra("url", System.getProperty("music.wwwportal.host") + "/new2014/app/detail.html");
		i.putExtra("appId", file.substring(0, file.indexOf('.')));
		i.putExtra("appDownUrl", System.getProperty("music.urls.host") + "/download/" + file);
		i.putExtra("appName", file.substring(0, file.indexOf('.')));
		i.putExtra("fileName", file);
		i.putExtra("isgzdx", 1);
		i.putExtra("uploadType", uploadType);
		return Robolectric.buildActivity(DownloadManageWebActivity.class, i).setup().get();
	}

	/** The download listener posts its results with a 1 ms delay: let the main looper's clock run. */
	private static boolean waitFor(Callable<Boolean> condition) throws Exception {
		return TestBackend.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			return condition.call();
		});
	}

	private static AlertDialog clickForDialog(View v) {
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void finishedDownloadIsReportedEarnsFlowOpensAndCancels() throws Exception {
		loginMember();
		DownloadManageWebActivity page = open("game.apk", 0);
		File file = new File(StoragePaths.appDownloadDir, "game.apk");

		WebEndpoints.Records rec = WebEndpoints.records(server);
		long before = rec.flow.getOrDefault(AppData.userId, 0L);
		page.continueLayout.performClick();
		assertTrue(waitFor(() -> rec.flow.getOrDefault(AppData.userId, 0L) > before));

		assertEquals(32768L, file.length());
		assertEquals(32768L, rec.flow.get(AppData.userId) - before);
		assertEquals("game", rec.finished.get(rec.finished.size() - 1).get("appId"));
		assertTrue(waitFor(() -> page.downloadPrefs.getInt(page.downloadUrl + "score_flag" + AppData.userId, 0) == 32768));
		assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith("javascript:finishDownOrPlay('0',"));

		page.downloadButton.performClick();
		Intent opened = shadowOf(page).getNextStartedActivity();
		assertEquals(MyFileManager.class.getName(), opened.getComponent().getClassName());
		assertEquals(file.getPath(), opened.getStringExtra("filePath"));

		page.progressText.setProgress(100);
		AlertDialog cancel = clickForDialog(page.findViewById(R.id.cancel_image_button));
		cancel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(file.exists());
		assertEquals(View.VISIBLE, page.idleLayout.getVisibility());
	}

	@Test
	public void pausedDownloadResumesToTheWholeFile() throws Exception {
		loginMember();
		DownloadManageWebActivity page = open("music.apk", 0);

		page.continueLayout.performClick();
		page.downloadButton.performClick(); // pause at once
		assertFalse(DownloadManager.isRunning(page.downloadUrl));
		assertTrue(waitFor(() -> !DownloadManager.isRunning(page.downloadUrl)
				&& DownloadManager.getCompleted(page.downloadUrl) != null));

		page.downloadButton.performClick();
		File file = new File(StoragePaths.appDownloadDir, "music.apk");
		assertTrue(waitFor(() -> file.length() == 32768L && !DownloadManager.isActive(page.downloadUrl)));
	}

	@Test
	public void aReportThatFailedEarlierIsResentWhenADownloadStarts() throws Exception {
		loginMember();
		String report = ApiUrls.buildScoreReportUrl(AppData.userId, AppData.imsiNumber, "4096", "old", "", 4096, "55", "",
				AppData.imsi, 4096, 1);
		context.getSharedPreferences("package_download", 0).edit().putString("donate_download_finish_url", report).commit();
		DownloadManageWebActivity page = open("news.apk", 0);

		page.continueLayout.performClick();

		assertTrue(waitFor(() -> "".equals(page.downloadPrefs.getString("donate_download_finish_url", null))));
		assertEquals(4096L, (long) WebEndpoints.records(server).flowByApp.get(AppData.userId + "|55"));
	}

	@Test
	public void zipIsUnzippedThenOpened() throws Exception {
		loginMember();
		DownloadManageWebActivity page = open("lessons.zip", 1);
		File dir = new File(StoragePaths.appDownloadDir + "lessons");
		// a phone with its SD card mounted and space free
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);

		page.continueLayout.performClick();
		assertTrue(waitFor(() -> new File(StoragePaths.appDownloadDir, "lessons.zip").exists()
				&& !DownloadManager.isActive(page.downloadUrl)));
		page.downloadButton.performClick();
		assertTrue(waitFor(() -> new File(dir, "lessons/index.html").exists()));

		page.downloadButton.performClick();
		assertEquals(dir.getPath(), shadowOf(page).getNextStartedActivity().getStringExtra("filePath"));
	}

	@Test
	public void wifiAndNonMembersMayNotDownloadForFlow() throws Exception {
		WebBridgeTest.login("460010000000000");
		DownloadManageWebActivity page = open("radio.apk", 0);

		((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		AlertDialog wifi = clickForDialog(page.downloadButton);
		assertEquals(page.getString(R.string.download_under_limit_network), shadowOf(wifi).getMessage().toString());
		wifi.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("android.settings.WIFI_SETTINGS", shadowOf(page).getNextStartedActivity().getAction());

		((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
		AlertDialog member = clickForDialog(page.downloadButton);
		assertEquals(page.getString(R.string.no_download_right), shadowOf(member).getMessage().toString());
		member.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TransformMember.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertFalse(DownloadManager.isActive(page.downloadUrl));
	}

	@Test
	public void pageBridgeKeepsPrefsGivesUserInfoAndShares() throws Exception {
		WebBridgeTest.login("460010000000000");
		DownloadManageWebActivity page = open("book.apk", 1);
		JsBridge jsb = (JsBridge) shadowOf(page.webView).getJavascriptInterface("jsb");

		assertTrue(jsb.saveJsbMsg("jsb__appState_", "seen"));
		assertEquals("seen", jsb.getJsbMsg("jsb__appState_"));
		assertEquals(AppData.userId, new JSONObject(jsb.getUserInfo()).getString("userid"));

		jsb.onekeyShare("SHARE_DOWNLOAD");
		shadowOf(Looper.getMainLooper()).idle();
		Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("我在天翼3G俱乐部下载应用赚到了流量，你也来试试吧！", send.getStringExtra(Intent.EXTRA_TEXT));

		jsb.nextWeb();
		assertTrue(page.isFinishing());
	}
}
