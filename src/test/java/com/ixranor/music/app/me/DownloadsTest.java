package com.ixranor.music.app.me;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixranor.a.device.AppEnvironment;
import com.ixranor.data.AppData;
import com.ixranor.http.NetConfig;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.app.DownloadController;
import com.ixranor.music.app.DownloadPackage;
import com.ixranor.music.app.activity.MyFileManager;
import com.ixranor.music.app.model.TrackInfo;
import com.ixranor.music.app.schoolarea.download.DownloadManager;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.schoolarea.installer.DownloadDatabase;
import com.ixranor.music.download.DownloadDao;
import com.ixranor.music.download.DownloadInfo;
import com.ixranor.music.http.config.Urls;
import com.ixranor.utils.ui.Bundles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;
import backend.WebEndpoints;
import com.sun.net.httpserver.HttpServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Area E: the music-bag downloads of MeDownloads (DownloadService through DownloadClient).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

	private BackendServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		app = RuntimeEnvironment.getApplication();
		TestBackend.login("460030000000090");
		// the phone is on Wi-Fi
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		NetConfig.networkType = "wifi";
	}

	/** The intent MusicPackageInfo.doDownload starts MeDownloads with. */
	private Intent bagIntent(String bag) {
		TrackInfo mb = new TrackInfo();
		mb.setName(bag);
		mb.setNetUrl(Urls.downloadMusicBag("1", bag));
		mb.setId(bag.length());
		Intent intent = Bundles.writeMusicBagToIntent(new Intent(app, MeDownloads.class), mb);
		intent.putExtra("isMusic", false);
		return intent;
	}

	private static View row(MeDownloads screen) throws Exception {
		TestBackend.waitFor(() -> screen.listView.getChildCount() > 0);
		return screen.listView.getChildAt(0);
	}

	private static String status(MeDownloads screen) throws Exception {
		return ((TextView) row(screen).findViewById(R.id.me_downloads_item_status)).getText().toString();
	}

	private static boolean finished(MeDownloads screen) throws Exception {
		return screen.listView.getChildCount() > 0 && "下载完成".equals(status(screen));
	}

	private byte[] served(String bag) throws Exception {
		try (InputStream in = new URL(Urls.downloadMusicBag("1", bag)).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			return out.toByteArray();
		}
	}

	private static File downloadDir() {
		return new File(AppEnvironment.getStorageDir() + "/download/");
	}

	@Test
	public void aMusicBagHandedInDownloadsAndIsUnzipped() throws Exception {
		MeDownloads screen = Robolectric.buildActivity(MeDownloads.class, bagIntent("summer")).setup().get();

		assertTrue(TestBackend.waitFor(() -> finished(screen)));
		File zip = new File(downloadDir(), "summer.zip");
		assertArrayEquals(served("summer"), Files.readAllBytes(zip.toPath()));
		assertEquals(3, DownloadDao.findByName("summer").getState());
		ProgressBar bar = row(screen).findViewById(R.id.me_downloads_item_progress);
		assertTrue(bar.getMax() > 0 && bar.getProgress() == bar.getMax()); // the finished bar is full

		// the finished row's action unpacks the zip next to it
		row(screen).findViewById(R.id.me_downloads_item_action).performClick();
		File apk = new File(downloadDir(), "summer/summer2.apk");
		assertTrue(TestBackend.waitFor(() -> apk.length() > 0));
		assertTrue(new File(downloadDir(), "summer/summer1.apk").exists());
	}

	@Test
	public void anUnfinishedDownloadResumesAfterARestart() throws Exception {
		// an earlier run stopped after 100 bytes: its row and temp file are still there
		byte[] whole = served("classic");
		DownloadInfo info = new DownloadInfo();
		info.setName("classic");
		info.setUrl2(Urls.downloadMusicBag("1", "classic"));
		int id = DownloadDao.saveDownload(info).getId();
		DownloadDao.updateProgress(id, whole.length - 1, 100);
		downloadDir().mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(downloadDir(), "classic.zip.dt"))) {
			out.write(Arrays.copyOf(whole, 100));
		}

		// MusicPackageMain opens the list without a bag
		MeDownloads screen = Robolectric.buildActivity(MeDownloads.class, new Intent(app, MeDownloads.class)).setup().get();

		assertTrue(TestBackend.waitFor(() -> finished(screen)));
		assertArrayEquals(whole, Files.readAllBytes(new File(downloadDir(), "classic.zip").toPath()));
	}

	@Test
	public void finishedBagsStayListedAndOnTheCardWhenTheListOpensAgain() throws Exception {
		for (String bag : new String[] { "summer", "classic" }) {
			Robolectric.buildActivity(MeDownloads.class, bagIntent(bag)).setup();
			assertTrue(TestBackend.waitFor(() -> DownloadDao.findByName(bag) != null && DownloadDao.findByName(bag).getState() == 3));
		}
		// MusicPackageMain opens the list again without a bag: the service reloads it from the database
		MeDownloads again = Robolectric.buildActivity(MeDownloads.class, new Intent(app, MeDownloads.class)).setup().get();
		assertTrue(TestBackend.waitFor(() -> again.listView.getAdapter().getCount() == 2));
		assertTrue(new File(downloadDir(), "summer.zip").exists());
		assertTrue(new File(downloadDir(), "classic.zip").exists());
	}

	@Test
	public void aFailedDownloadShowsAnErrorAndCanBeCancelled() throws Exception {
		MeDownloads screen = Robolectric.buildActivity(MeDownloads.class, bagIntent("nosuchbag")).setup().get();

		assertTrue(TestBackend.waitFor(() -> screen.listView.getChildCount() > 0 && "下载异常".equals(status(screen))));
		assertEquals(5, DownloadDao.findByName("nosuchbag").getState());

		row(screen).findViewById(R.id.me_downloads_item_delete).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestBackend.waitFor(() -> screen.emptyView.getVisibility() == View.VISIBLE));
		assertEquals(0, screen.downloadManager.getTasks().size());
	}

	@Test
	public void aBagWhoseServerCannotBeReachedShowsAnErrorNotAFinishedDownload() throws Exception {
		int port;
		try (ServerSocket closed = new ServerSocket(0)) { port = closed.getLocalPort(); }
		Intent intent = bagIntent("unreachable").putExtra("url", "http://127.0.0.1:" + port + "/sys/download.do?downtype=1&filename=unreachable");
		MeDownloads screen = Robolectric.buildActivity(MeDownloads.class, intent).setup().get();

		assertTrue(TestBackend.waitFor(() -> screen.listView.getChildCount() > 0 && "下载异常".equals(status(screen))));
		assertEquals(5, DownloadDao.findByName("unreachable").getState());
		assertFalse(new File(downloadDir(), "unreachable.zip").exists());
	}

	@Test
	public void aBagFromAServerThatIgnoresRangesDownloadsWhole() throws Exception {
		byte[] whole = served("summer");
		HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		plain.createContext("/", exchange -> { // answers 200 with the whole file, whatever the Range
			exchange.sendResponseHeaders(200, whole.length);
			exchange.getResponseBody().write(whole);
			exchange.close();
		});
		plain.start();
		try {
			Intent intent = bagIntent("plain").putExtra("url", "http://127.0.0.1:" + plain.getAddress().getPort() + "/sys/download.do?downtype=1&filename=plain");
			MeDownloads screen = Robolectric.buildActivity(MeDownloads.class, intent).setup().get();

			assertTrue(TestBackend.waitFor(() -> finished(screen)));
			assertArrayEquals(whole, Files.readAllBytes(new File(downloadDir(), "plain.zip").toPath()));
		} finally {
			plain.stop(0);
		}
	}

	@Test
	public void movingToWifiAsksBeforeTheDownloadGoesOn() throws Exception {
		MeDownloads screen = Robolectric.buildActivity(MeDownloads.class, new Intent(app, MeDownloads.class)).setup().get();
		// a queued package, last seen on the mobile network
		DownloadInfo info = new DownloadInfo();
		info.setName("classic");
		info.setUrl2(Urls.downloadMusicBag("1", "classic"));
		info = DownloadDao.saveDownload(info);
		info.setUrl2(Urls.downloadMusicBag("1", "classic"));
		screen.downloadManager.getTasks().add(info);
		MeDownloads.refreshList(screen);
		NetConfig.networkType = "cmnet";

		row(screen).findViewById(R.id.me_downloads_item_pause).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().length() > 0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		assertEquals("wifi", DownloadDao.findByName("classic").getNetType());
		assertTrue(TestBackend.waitFor(() -> finished(screen)));
	}

	private TrackInfo bag(String name) {
		TrackInfo mb = new TrackInfo();
		mb.setName(name);
		mb.setNetUrl(Urls.downloadMusicBagNew("1", name));
		return mb;
	}

	@Test
	public void downloadPackageFetchesABagAndDeletesItWhenDone() throws Exception {
		int before = server.requestCount("/client/sys/downloadnew.do");
		DownloadPackage.getInstance(app).init(bag("summer"));

		// finished (state 3), then its file is deleted
		assertTrue(TestBackend.waitFor(() -> server.requestCount("/client/sys/downloadnew.do") > before
				&& DownloadDao.findByName("summer") != null && DownloadDao.findByName("summer").getState() == 3
				&& !new File(downloadDir(), "summer.zip").exists()));
	}

	@Test
	public void downloadControllerFetchesABagAndDeletesItWhenDone() throws Exception {
		int before = server.requestCount("/client/sys/downloadnew.do");
		DownloadController.getInstance(app).bindTask(bag("classic"));

		assertTrue(TestBackend.waitFor(() -> server.requestCount("/client/sys/downloadnew.do") > before
				&& DownloadDao.findByName("classic") != null && DownloadDao.findByName("classic").getState() == 3
				&& !new File(downloadDir(), "classic.zip").exists()));
	}

	// --- apps: DownloadManagerActivity (schoolarea download engine) ---

	/** The intent AppDownloadClickListener (and OrderBridge.downloadFile) starts the screen with. */
	private Intent appIntent(String apk) {
		Intent intent = new Intent(app, DownloadManagerActivity.class);
		intent.putExtra("id", "31");
		intent.putExtra("name", apk);
		intent.putExtra("sourceUrl", "http://127.0.0.1:" + server.httpPort() + "/client/download/app/" + apk);
		intent.putExtra("imgUrl", "");
		return intent;
	}

	private static View appRow(DownloadManagerActivity screen) throws Exception {
		TestBackend.waitFor(() -> screen.container.getChildCount() > 0);
		return screen.container.getChildAt(0);
	}

	/** The row's label; the screen posts its updates 1 ms ahead, so the clock moves on too. */
	private static boolean appState(DownloadManagerActivity screen, String text) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
		return screen.container.getChildCount() > 0
				&& text.equals(((TextView) appRow(screen).findViewById(R.id.download_start_click_text)).getText().toString());
	}

	@Test
	public void anAppDownloadIsReportedAndItsApkGoesToTheInstaller() throws Exception {
		DownloadManagerActivity screen = Robolectric.buildActivity(DownloadManagerActivity.class, appIntent("clubgame.apk")).setup().get();

		assertTrue(TestBackend.waitFor(() -> appState(screen, "安装")));
		File apk = new File(StoragePaths.appDownloadDir, "clubgame.apk");
		assertTrue(apk.length() > 65536);
		assertEquals(100, ((ProgressBar) appRow(screen).findViewById(R.id.download_progress_bar)).getProgress()); // the finished bar is full
		boolean reported = false;
		for (Map<String, String> r : WebEndpoints.records(server).finished)
			reported |= "com.example.clubgame".equals(r.get("packageName")) && AppData.userId.equals(r.get("userId"));
		assertTrue(reported);

		// the finished row opens the file manager at the apk; picking it hands it to the installer
		appRow(screen).findViewById(R.id.me_button).performClick();
		Intent files = shadowOf(screen).getNextStartedActivity();
		assertEquals(MyFileManager.class.getName(), files.getComponent().getClassName());
		MyFileManager manager = Robolectric.buildActivity(MyFileManager.class, files).setup().get();
		int at = 0;
		while (!"clubgame.apk".equals(manager.getListAdapter().getItem(at))) at++;
		shadowOf(manager.getListView()).performItemClick(at);
		Intent install = shadowOf(manager).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());

		// PersonalCenter opens the list again: the finished app still installs from the file manager
		DownloadManagerActivity again = Robolectric.buildActivity(DownloadManagerActivity.class, new Intent(app, DownloadManagerActivity.class)).setup().get();
		assertTrue(TestBackend.waitFor(() -> appState(again, "安装")));
		appRow(again).findViewById(R.id.me_button).performClick();
		assertEquals(MyFileManager.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFailedAppDownloadAsksToCheckTheNetwork() throws Exception {
		int port;
		try (ServerSocket closed = new ServerSocket(0)) { port = closed.getLocalPort(); }
		Intent intent = appIntent("lost.apk").putExtra("sourceUrl", "http://127.0.0.1:" + port + "/client/download/app/lost.apk");
		DownloadManagerActivity screen = Robolectric.buildActivity(DownloadManagerActivity.class, intent).setup().get();

		assertTrue(TestBackend.waitFor(() -> appState(screen, "下载") && "下载失败，请检查网络".equals(
				((TextView) appRow(screen).findViewById(R.id.download_size_text)).getText().toString())));
	}

	@Test
	public void aFailedAppDownloadTellsItsListenerOnceWithTheCause() throws Exception {
		int port;
		try (ServerSocket closed = new ServerSocket(0)) { port = closed.getLocalPort(); }
		List<Throwable> errors = new CopyOnWriteArrayList<Throwable>();
		DownloadManager.startDownload(0, "http://127.0.0.1:" + port + "/client/download/app/gone.apk", null,
				new com.ixranor.music.app.schoolarea.download.core.DownloadListener2() {
					public void onProgress(long remaining, long total) { }
					public void onComplete(Object id, Object result) { }
					public void onError(Object id, Throwable cause) { errors.add(cause); }
				});

		assertTrue(TestBackend.waitFor(() -> !errors.isEmpty()));
		Thread.sleep(500); // the dispatcher's own thread has ended by then
		assertEquals(1, errors.size());
		assertTrue(errors.get(0) != null);
	}

	@Test
	public void anAppDownloadPausesAndResumes() throws Exception {
		DownloadManagerActivity screen = Robolectric.buildActivity(DownloadManagerActivity.class, appIntent("ringtool.apk")).setup().get();
		String url = appIntent("ringtool.apk").getStringExtra("sourceUrl");
		View button = appRow(screen).findViewById(R.id.me_button);

		button.performClick();
		assertFalse(DownloadManager.isRunning(url));
		assertEquals(2, screen.downloadHelper.getState(url));
		// the stopped download reports back before the user starts it again
		assertTrue(TestBackend.waitFor(() -> DownloadManager.getCompleted(url) != null && appState(screen, "下载")));

		button.performClick();
		assertEquals(1, screen.downloadHelper.getState(url));
		assertTrue(TestBackend.waitFor(() -> appState(screen, "安装")));
		assertTrue(new File(StoragePaths.appDownloadDir, "ringtool.apk").length() > 65536);
	}

	@Test
	public void aLongPressDeletesAnAppDownloadAndItsFile() throws Exception {
		// a download finished earlier
		String url = "http://127.0.0.1:" + server.httpPort() + "/client/download/app/old.apk";
		File apk = new File(StoragePaths.appDownloadDir, "old.apk");
		apk.getParentFile().mkdirs();
		Files.write(apk.toPath(), new byte[] { 1, 2, 3 });
		new DownloadDatabase(app).insertTask("7", url, "", "old", 3, 3);
		DownloadManagerActivity screen = Robolectric.buildActivity(DownloadManagerActivity.class, new Intent(app, DownloadManagerActivity.class)).setup().get();
		assertTrue(TestBackend.waitFor(() -> appState(screen, "安装")));
		assertTrue(appRow(screen).isShown()); // listed once loading ends

		appRow(screen).performLongClick();
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(menu).clickOnItem(0);

		assertTrue(TestBackend.waitFor(() -> screen.container.getChildCount() == 0));
		assertFalse(apk.exists());
		assertFalse(screen.downloadHelper.hasTask(url));
	}

	// --- DownloadManageActivity (the list-based download screen, same engine) ---

	private DownloadManageActivity downloadList() throws Exception {
		DownloadManageActivity screen = Robolectric.buildActivity(DownloadManageActivity.class, new Intent(app, DownloadManageActivity.class)).setup().get();
		assertTrue(TestBackend.waitFor(() -> screen.adapter.getCount() > 0));
		ListView list = screen.findViewById(R.id.recommend_listview);
		list.measure(0, 0);
		list.layout(0, 0, 480, 800);
		return screen;
	}

	private static View listRow(DownloadManageActivity screen, int i) {
		return ((ListView) screen.findViewById(R.id.recommend_listview)).getChildAt(i);
	}

	@Test
	public void aPausedDownloadWhoseAddressEndsWithoutADotIsListedAndDeleted() throws Exception {
		// paused earlier; the address's last segment has no extension
		String url = "http://127.0.0.1:" + server.httpPort() + "/client/download/app/ringtool";
		new DownloadDatabase(app).insertTask("8", url, "", "ringtool", 0, 2);
		DownloadManageActivity list = downloadList();
		assertEquals("ringtool", ((TextView) listRow(list, 0).findViewById(R.id.download_list_item_name)).getText().toString());

		DownloadManagerActivity screen = Robolectric.buildActivity(DownloadManagerActivity.class, new Intent(app, DownloadManagerActivity.class)).setup().get();
		assertTrue(TestBackend.waitFor(() -> appState(screen, "下载")));
		appRow(screen).performLongClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertTrue(TestBackend.waitFor(() -> screen.container.getChildCount() == 0));
		assertFalse(screen.downloadHelper.hasTask(url));
	}

	@Test
	public void aPausedDownloadWithTwoDotsInItsNameIsDeletedWithItsTempFile() throws Exception {
		String url = "http://127.0.0.1:" + server.httpPort() + "/client/download/app/ring.v2.apk";
		File tmp = new File(StoragePaths.appDownloadDir, "ring.v2_1.tmp"); // as the download names it
		tmp.getParentFile().mkdirs();
		Files.write(tmp.toPath(), new byte[] { 1, 2, 3 });
		new DownloadDatabase(app).insertTask("9", url, "", "ring", 0, 2);
		DownloadManagerActivity screen = Robolectric.buildActivity(DownloadManagerActivity.class, new Intent(app, DownloadManagerActivity.class)).setup().get();
		assertTrue(TestBackend.waitFor(() -> appState(screen, "下载")));
		appRow(screen).performLongClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		assertTrue(TestBackend.waitFor(() -> screen.container.getChildCount() == 0));
		assertFalse(tmp.exists());
	}

	@Test
	public void startingOneOfTwoPausedDownloadsOfUnknownSizeMarksItsOwnRow() throws Exception {
		// paused before the app restarted: neither size is known yet
		String first = appIntent("ddz.apk").getStringExtra("sourceUrl"), second = appIntent("mcd.apk").getStringExtra("sourceUrl");
		new DownloadDatabase(app).insertTask("5", first, "", "ddz", 0, 2);
		new DownloadDatabase(app).insertTask("6", second, "", "mcd", 0, 2);
		DownloadManageActivity list = downloadList();
		assertEquals("ddz", ((TextView) listRow(list, 0).findViewById(R.id.download_list_item_name)).getText().toString());

		listRow(list, 0).findViewById(R.id.download_list_item_btn).performClick();
		assertEquals("暂停", ((TextView) listRow(list, 0).findViewById(R.id.download_speed)).getText().toString());
		assertEquals("", ((TextView) listRow(list, 1).findViewById(R.id.download_speed)).getText().toString());
		assertTrue(TestBackend.waitFor(() -> new File(StoragePaths.appDownloadDir, "ddz.apk").length() > 65536));
	}
}
