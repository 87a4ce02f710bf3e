package com.ixranor.music;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.ixranor.data.AppData;
import com.ixranor.music.app.FlashScreen;
import com.ixranor.music.app.MainGroup;


import backend.BackendServer;

import host.HostSetup;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in once for the suite, points the app's hosts at it, and waits for the
 * app's background work.
 */
public final class TestBackend {

	private static BackendServer server;
	/** The app of the earlier test; see start. */
	private static MusicApp previousApp;

	public static synchronized BackendServer start() throws Exception {
		if (server == null) {
			server = BackendServer.start();
		}
		// each Robolectric sandbox (a test with another graphics mode...) has its own stand-in, and the
		// host settings are the JVM's: point them at this one
		server.applyHostProperties();
		HostSetup.prepare();
		// the app's statics outlive a test: an earlier test's main screen, still refreshing, may have
		// read the network while no device was set up (null); a new process starts with ""
		com.ixranor.http.NetConfig.networkType = "";
		// an earlier test's main screen refreshes the score every 30 s into the statics that this
		// test sets up; on a phone its process would have ended, so its refresh stops
		if (previousApp != null && previousApp.getMainGroup() != null) {
			Field scheduler = MainGroup.class.getDeclaredField("scheduler");
			scheduler.setAccessible(true);
			ExecutorService refresh = (ExecutorService) scheduler.get(previousApp.getMainGroup());
			if (refresh != null) refresh.shutdownNow();
		}
		previousApp = (MusicApp) RuntimeEnvironment.getApplication();
		return server;
	}

	/** Logs in as a new user would: FlashScreen on a phone with this IMSI, the first-run dialog
	 * agreed, through the app's own login until it opens MainGroup; returns the stand-in's user. */
	public static BackendServer.User login(String imsi) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		FlashScreen screen = Robolectric.buildActivity(FlashScreen.class).setup().get();
		// the screen's first-run dialog (an earlier test's main screen may still show one of its own)
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && dialog.isShowing()
					&& ((android.view.ContextThemeWrapper) dialog.getContext()).getBaseContext() == screen) {
				((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			}
		}
		Intent next = waitForStartedActivity(screen);
		if (next == null || !MainGroup.class.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("the login did not reach MainGroup: " + next);
		}
		return server.state().usersById.get(AppData.userId);
	}

	/** Runs the main looper until the activity starts another one, or returns null after 30 s
	 * (a loaded machine runs the app's serial AsyncTasks slowly). */
	public static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(20);
		}
		return null;
	}

	/** A socket listening on 127.0.0.1 for TLS with the stand-in's certificate, for a test's own
	 * one-off server (a reply or a connection the stand-in does not make). */
	public static ServerSocket tlsListener() throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(server.keystore())) {
			keys.load(in, BackendServer.KEYSTORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, BackendServer.KEYSTORE_PASSWORD.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		return tls.getServerSocketFactory().createServerSocket(0, 1, InetAddress.getLoopbackAddress());
	}

	/** Runs the main looper until the condition holds, for 30 s at most. */
	public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/** Scrolls the view's screen to it as a user would; tells whether the whole view then lies in
	 * the window (320x470 dp) with a height of its own. */
	public static boolean reachable(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		shadowOf(Looper.getMainLooper()).idle();
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= view.getRootView().getHeight();
	}
}
