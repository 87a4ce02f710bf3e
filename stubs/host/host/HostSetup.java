// The host's part shared by the start command and the tests: what Android itself would provide to
// the app under Robolectric (granted permissions, the player service behind bindService, free disk
// space, the system context that ActivityGroup's LocalActivityManager needs to launch embedded
// pages, and the stand-in's certificate among the trusted ones).
package host;

import android.Manifest;
import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentName;
import android.os.Environment;

import com.ixranor.music.app.player.service.MediaPlayerService;
import com.ixranor.utils.webview.SocketFactoryHolder;

import javax.net.ssl.HttpsURLConnection;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

public final class HostSetup {

	public static void prepare() {
		Application app = RuntimeEnvironment.getApplication();
		// the permissions a user grants the app on its first start
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS);
		// Android creates the player service when the app binds it; Robolectric needs it handed in.
		MediaPlayerService player = Robolectric.buildService(MediaPlayerService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class),
				player.onBind(null));
		// the device's free space on its data partition (StatFs)
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
		// the phone's SMS store: conversation ids and the sent box SmsSender writes
		TelephonyProvider.install();
		// LocalActivityManager launches pages through ActivityThread, which reads its system context.
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", app.getBaseContext());
		// The device trusts the stand-in's certificate (music.ssl.truststore) like a user-installed CA,
		// so https through URLConnection (HttpGeter.fetchStatusCode) reaches it as well.
		if (System.getProperty("music.ssl.truststore") != null) {
			HttpsURLConnection.setDefaultSSLSocketFactory(SocketFactoryHolder.getSocketFactory());
		}
	}
}
