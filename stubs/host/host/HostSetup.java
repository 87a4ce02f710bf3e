// The host's part shared by the start command and the tests: what Android itself would provide to
// the app under Robolectric (granted permissions, the services behind bindService, free disk
// space, a mounted SD card with free space and its media store, the system context that
// ActivityGroup's LocalActivityManager needs to launch embedded pages and the parent each page is
// given, the phone's SMS store (conversation ids, the sent box), the stand-in's certificate among
// the trusted ones, and the media a run plays: Robolectric's MediaPlayer plays only data sources
// registered with it or given by its provider).
package host;

import android.Manifest;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.ixranor.music.app.player.service.MediaPlayerService;
import com.ixranor.utils.webview.SocketFactoryHolder;

import javax.net.ssl.HttpsURLConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

public final class HostSetup {

	/** The services created for this Application (a new start has none yet), by class name. */
	private static final java.util.Map<String, Service> services = new java.util.HashMap<>();
	private static Application servicesApp;
	private static java.nio.file.Path card;
	private static int startId = 0;

	public static void prepare() {
		Application app = RuntimeEnvironment.getApplication();
		// the permissions a user grants the app on its first start
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS);
		// the device's free space on its data partition (StatFs), and a mounted SD card with free space
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
		// a mounted SD card, at a lower-case path as on the FAT card the app expects (it compares
		// folders in lower case); one card path for the whole run, as the app keeps the paths it
		// reads once, emptied for each new start as a fresh device's
		try {
			if (card == null) {
				card = java.nio.file.Files.createTempDirectory("device").resolve("sdcard");
			} else {
				empty(card.toFile());
			}
			java.nio.file.Files.createDirectories(card);
			ShadowEnvironment.setExternalStorageDirectory(card);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the media store of the Android the app targets
		org.robolectric.Robolectric.setupContentProvider(LegacyMediaProvider.class, "media");
		// a player opens what the device can reach: a file on it, the app's raw resource
		// (MediaPlayer.create) or an address the stand-in serves (30 s of sound each); registerMedia
		// gives one its own length
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			String path = ReflectionHelpers.getField(source, "dataSource");
			return path != null && (path.startsWith("http://127.0.0.1:") || new java.io.File(path).isFile() || rawResource(path))
					? new ShadowMediaPlayer.MediaInfo(30000, 0) : null;
		});
		// with free space on it
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		// the phone's SMS store: conversation ids and the sent box SmsSender writes
		TelephonyProvider.install();
		// LocalActivityManager launches pages through ActivityThread, which reads its system context.
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", app.getBaseContext());
		// Embedded pages know the screen that holds them (getParent), as on Android.
		app.registerActivityLifecycleCallbacks(new EmbeddedPages.Parents());
		// The device trusts the stand-in's certificate (music.ssl.truststore) like a user-installed CA,
		// so https through URLConnection (HttpGeter.fetchStatusCode) reaches it as well.
		if (System.getProperty("music.ssl.truststore") != null) {
			HttpsURLConnection.setDefaultSSLSocketFactory(SocketFactoryHolder.getSocketFactory());
		}
	}

	/** Whether a data source is one of the app's raw resources, as MediaPlayer.create(context, R.raw.x) names it. */
	private static boolean rawResource(String path) {
		Application app = RuntimeEnvironment.getApplication();
		String prefix = "android.resource://" + app.getPackageName() + "/";
		try {
			return path.startsWith(prefix)
					&& "raw".equals(app.getResources().getResourceTypeName(Integer.parseInt(path.substring(prefix.length()))));
		} catch (NumberFormatException | android.content.res.Resources.NotFoundException e) {
			return false;
		}
	}

	/** Deletes what a folder holds (a task of the last test may still be writing there). */
	private static void empty(java.io.File dir) {
		java.io.File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (java.io.File f : files) {
			if (f.isDirectory()) {
				empty(f);
			}
			f.delete();
		}
	}

	/** A song the player may play: a file the run made, or a URL the stand-in serves. */
	public static void registerMedia(String pathOrUrl, int durationMs) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(pathOrUrl), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(pathOrUrl), MediaMetadataRetriever.METADATA_KEY_DURATION,
				String.valueOf(durationMs));
	}

	/**
	 * Android creates the service an intent names the first time it is bound or started, and keeps
	 * it; Robolectric needs it handed in. Returns null where the manifest names no such service.
	 */
	private static Service service(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
		if (info == null) {
			return null;
		}
		if (servicesApp != app) {
			services.clear();
			servicesApp = app;
		}
		Service service = services.get(info.serviceInfo.name);
		if (service == null) {
			try {
				service = Robolectric.buildService(Class.forName(info.serviceInfo.name).asSubclass(Service.class), intent)
						.create().get();
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			services.put(info.serviceInfo.name, service);
		}
		return service;
	}

	/** Before bindService (ImplicitServiceShadow): the binder of the service the intent names goes
	 * to the connection, as Android hands it on. */
	static void bound(Intent intent) {
		Service service = service(intent);
		if (service != null) {
			Application app = RuntimeEnvironment.getApplication();
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
					new ComponentName(app, service.getClass()), service.onBind(intent));
		}
	}

	/**
	 * Android hands each startService intent to the service it resolves to; Robolectric only
	 * records them. Delivers the recorded ones that resolve to the player service.
	 */
	public static void deliverServiceCommands() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
			if (info != null && MediaPlayerService.class.getName().equals(info.serviceInfo.name)) {
				service(intent).onStartCommand(intent, 0, ++startId);
			}
		}
	}
}
