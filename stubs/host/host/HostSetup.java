// The host's part shared by the start command and the tests: what Android itself would provide to
// the app under Robolectric (granted permissions, the player service behind bindService, free disk
// space, a mounted SD card with its media store, the system context that ActivityGroup's LocalActivityManager needs to launch pages, and
// the media a run plays: Robolectric's MediaPlayer plays only data sources registered with it).
package host;

import android.Manifest;
import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.ixranor.music.app.player.service.MediaPlayerService;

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

	private static MediaPlayerService player;
	private static int startId = 0;

	public static void prepare() {
		Application app = RuntimeEnvironment.getApplication();
		// the permissions a user grants the app on its first start
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS);
		// Android creates the player service when the app binds it; Robolectric needs it handed in.
		player = Robolectric.buildService(MediaPlayerService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class),
				player.onBind(null));
		// the device's free space on its data partition (StatFs)
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
		// a mounted SD card, at a lower-case path as on the FAT card the app expects (it compares
		// folders in lower case)
		try {
			java.nio.file.Path card = java.nio.file.Files.createTempDirectory("device").resolve("sdcard");
			java.nio.file.Files.createDirectories(card);
			ShadowEnvironment.setExternalStorageDirectory(card);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the media store of the Android the app targets
		org.robolectric.Robolectric.setupContentProvider(LegacyMediaProvider.class, "media");
		// the stand-in's certificate installed in the device's trust store, for the app's
		// HttpURLConnection requests (its hand-written client reads music.ssl.truststore itself)
		trustStandIn(System.getProperty("music.ssl.truststore"), System.getProperty("music.ssl.truststore.password", ""));
		// LocalActivityManager launches pages through ActivityThread, which reads its system context.
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", app.getBaseContext());
	}

	/** A song the player may play: a file the run made, or a URL the stand-in serves. */
	public static void registerMedia(String pathOrUrl, int durationMs) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(pathOrUrl), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(pathOrUrl), MediaMetadataRetriever.METADATA_KEY_DURATION,
				String.valueOf(durationMs));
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
				player.onStartCommand(intent, 0, ++startId);
			}
		}
	}

	private static void trustStandIn(String storePath, String password) {
		if (storePath == null || storePath.isEmpty()) {
			return;
		}
		try (java.io.InputStream in = new java.io.FileInputStream(storePath)) {
			java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
			store.load(in, password.toCharArray());
			javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance(
					javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(store);
			javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext.getInstance("TLS");
			context.init(null, tmf.getTrustManagers(), null);
			javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		} catch (Exception e) {
			throw new IllegalStateException("cannot load trust store " + storePath, e);
		}
	}
}
