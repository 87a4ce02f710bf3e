// The host's part shared by the start command and the tests: what Android itself would provide to
// the app under Robolectric (granted permissions, the player service behind bindService, free disk
// space, the system context that ActivityGroup's LocalActivityManager needs to launch embedded
// pages, the group as the parent of each embedded page, the SMS conversation ids of the telephony
// provider, and the stand-in's certificate among the trusted ones).
package host;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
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

	/** The application whose embedded pages already learn their parent. */
	private static Application parentsTold;

	public static void prepare() {
		Application app = RuntimeEnvironment.getApplication();
		// the permissions a user grants the app on its first start
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS);
		// Android creates the player service when the app binds it; Robolectric needs it handed in.
		MediaPlayerService player = Robolectric.buildService(MediaPlayerService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class),
				player.onBind(null));
		// the telephony provider's SMS conversation ids (SmsSender keeps a copy of each sent message)
		Robolectric.setupContentProvider(SmsThreadProvider.class, "mms-sms");
		// the device's free space on its data partition (StatFs)
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
		// LocalActivityManager launches pages through ActivityThread, which reads its system context.
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", app.getBaseContext());
		// An embedded page's getParent() is its ActivityGroup (TabActivity); Robolectric's activity
		// shadow answers its own field, so it is handed the parent LocalActivityManager gave the page.
		if (parentsTold != app) {
			parentsTold = app;
			app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
					Activity parent = ReflectionHelpers.getField(activity, "mParent");
					if (parent != null) {
						shadowOf(activity).setParent(parent);
					}
				}

				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

				@Override
				public void onActivityStarted(Activity activity) { }

				@Override
				public void onActivityResumed(Activity activity) { }

				@Override
				public void onActivityPaused(Activity activity) { }

				@Override
				public void onActivityStopped(Activity activity) { }

				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

				@Override
				public void onActivityDestroyed(Activity activity) { }
			});
		}
		// The device trusts the stand-in's certificate (music.ssl.truststore) like a user-installed CA,
		// so https through URLConnection (HttpGeter.fetchStatusCode) reaches it as well.
		if (System.getProperty("music.ssl.truststore") != null) {
			HttpsURLConnection.setDefaultSSLSocketFactory(SocketFactoryHolder.getSocketFactory());
		}
	}
}
