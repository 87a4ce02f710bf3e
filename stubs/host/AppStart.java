// The host's part of the README's start command (mvn test -Pstart): not a test. Under Robolectric
// it starts the backend stand-in, points the app's host settings at it, launches the launcher
// Activity with the manifest's Application, answers the first-run dialog, follows the login to
// MainGroup, and prints each screen's visible text and writes its PNG to target/screens/.
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendServer;

import host.HostSetup;

import com.ixranor.music.app.FlashScreen;
import com.ixranor.music.app.MainGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	private int screenNo = 0;

	@Test
	public void start() throws Exception {
		BackendServer server = BackendServer.start();
		server.applyHostProperties();
		HostSetup.prepare();
		try {
			Activity flash = Robolectric.buildActivity(FlashScreen.class).setup().get();
			show("FlashScreen", flash.getWindow().getDecorView());
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				show("FlashScreen first-run dialog", dialog.getWindow().getDecorView());
				((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				System.out.println("> tapped the dialog's positive button");
			}
			Intent next = waitForStartedActivity(flash, 20000);
			if (next == null) {
				Dialog error = ShadowDialog.getLatestDialog();
				if (error != null && error != dialog && error.isShowing()) {
					show("FlashScreen login error", error.getWindow().getDecorView());
				}
				throw new AssertionError("the login did not reach MainGroup");
			}
			Activity main = Robolectric.buildActivity(MainGroup.class, next).setup().get();
			idle(2000);
			show("MainGroup", main.getWindow().getDecorView());
		} finally {
			server.stop();
		}
	}

	private static Intent waitForStartedActivity(Activity activity, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static void idle(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	private void show(String name, View root) throws Exception {
		screenNo++;
		StringBuilder text = new StringBuilder();
		collectText(root, text);
		System.out.println("=== screen " + screenNo + ": " + name);
		System.out.print(text.length() == 0 ? "(no text)\n" : text);
		int w = root.getWidth() > 0 ? root.getWidth() : 480;
		int h = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, String.format("%02d_%s.png", screenNo, name.replaceAll("[^A-Za-z0-9]+", "_")));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("--> " + file.getPath());
	}

	private static void collectText(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence t = ((TextView) view).getText();
			if (t != null && t.toString().trim().length() > 0) {
				out.append("  ").append(t.toString().trim()).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectText(group.getChildAt(i), out);
			}
		}
	}
}
