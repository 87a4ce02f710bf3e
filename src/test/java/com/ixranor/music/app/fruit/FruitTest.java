package com.ixranor.music.app.fruit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.app.BaseWebview;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FruitTest {

	private BackendServer server;
	private BackendServer.User user;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
	}

	private static FruitActivity start() {
		return Robolectric.buildActivity(FruitActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FruitActivity.class)).setup().get();
	}

	/** Enters a bet for a slot through FrtInputDialog and hands its result back, as Android would. */
	private static void bet(FruitActivity fruit, int slot, String value) {
		fruit.findViewById(slot).performClick();
		Intent input = shadowOf(fruit).getNextStartedActivity();
		FrtInputDialog dialog = Robolectric.buildActivity(FrtInputDialog.class, input).setup().get();
		((EditText) dialog.findViewById(R.id.bvalue)).setText(value);
		dialog.findViewById(R.id.ok_btn).performClick();
		shadowOf(fruit).receiveResult(input, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the cells' drawn colours
	public void aSpinStopsOnTheServersProductAndShowsTheResult() throws Exception {
		user = TestBackend.login("460030000000971");
		FruitActivity fruit = start();
		bet(fruit, R.id.f210_box_btype1, "10");
		bet(fruit, R.id.f210_box_btype3, "20");
		assertEquals("投注：30", ((TextView) fruit.findViewById(R.id.bet_text)).getText().toString());
		// the spin button is scrolled into the window; the wheel's cells stand apart, side by side
		assertTrue(TestBackend.reachable(fruit.findViewById(R.id.play_btn)));
		View first = fruit.findViewById(R.id.menu1), second = fruit.findViewById(R.id.menu2);
		assertTrue(first.getTop() == second.getTop() && first.getRight() < second.getLeft());

		fruit.findViewById(R.id.play_btn).performClick();
		// the bundled bet sound plays
		assertTrue(fruit.betSound.isPlaying());
		// the wheel turns at least 13 s of the wall clock before it may stop
		fruit.startTime -= 13000L;
		Intent result = null;
		for (int i = 0; i < 400 && result == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(5);
			result = shadowOf(fruit).getNextStartedActivity();
		}
		assertNotNull(result);
		assertEquals(FrtDialog.class.getName(), result.getComponent().getClassName());
		// the cell the wheel stopped on stands out from the other eleven
		List<Integer> shades = new ArrayList<>();
		for (Object cell : fruit.wheelButtons) {
			int c = ((BitmapDrawable) ((View) cell).getBackground()).getBitmap().getPixel(1, 1);
			shades.add(Color.red(c) + Color.green(c) + Color.blue(c));
		}
		assertEquals(11, Collections.frequency(shades, Collections.min(shades)));
		assertTrue(Collections.max(shades) - Collections.min(shades) > 200);
		// the wheel stopped on the product the stand-in drew from these bets
		int product = (int) ((1 + 1 * 10 + 3 * 20) % 9) + 1;
		int win = product == 1 ? 10 * 5 : product == 3 ? 20 * 10 : 0;
		assertEquals(win > 0, result.getBooleanExtra("earn", false));
		assertEquals(1000 - 30 + win, user.score);
		assertEquals("银币：" + user.score, ((TextView) fruit.findViewById(R.id.coins_text)).getText().toString());

		// "play again" in the result spins the same bets once more
		FrtDialog dialog = Robolectric.buildActivity(FrtDialog.class, result).setup().get();
		dialog.findViewById(R.id.ok_btn).performClick();
		int spins = server.requestCount("/client/fruitMachine/run230.do");
		shadowOf(fruit).receiveResult(result, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		assertTrue(TestBackend.waitFor(() -> server.requestCount("/client/fruitMachine/run230.do") == spins + 1));
	}

	@Test
	public void aBetAsLargeAsTheCoinsIsRefusedAndNothingIsSent() throws Exception {
		user = TestBackend.login("460030000000972");
		AppData.getCurrentUser().put("SCORE", "30");
		FruitActivity fruit = start();
		bet(fruit, R.id.f210_box_btype2, "30");
		fruit.findViewById(R.id.play_btn).performClick();
		assertEquals("您的银币不足，请重投或者降低倍率！", ShadowToast.getTextOfLatestToast());
		assertNull(fruit.result);
		assertEquals(1000, user.score);
	}

	@Test
	public void theMultiplierScalesTheBetAndBetsAreKeptForTheNextVisit() throws Exception {
		TestBackend.login("460030000000973");
		ActivityController<FruitActivity> controller = Robolectric.buildActivity(FruitActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FruitActivity.class)).setup();
		FruitActivity fruit = controller.get();
		bet(fruit, R.id.f210_box_btype4, "15");
		fruit.findViewById(R.id.egg_layout).performClick();
		Intent open = shadowOf(fruit).getNextStartedActivity();
		EggMuiltiDialog multiplier = Robolectric.buildActivity(EggMuiltiDialog.class, open).setup().get();
		((EditText) multiplier.findViewById(R.id.btype)).setText("101");
		multiplier.findViewById(R.id.ok_btn).performClick();
		assertEquals("请输入1-100的整数", ShadowToast.getTextOfLatestToast());
		((EditText) multiplier.findViewById(R.id.btype)).setText("3");
		multiplier.findViewById(R.id.ok_btn).performClick();
		shadowOf(fruit).receiveResult(open, shadowOf(multiplier).getResultCode(), shadowOf(multiplier).getResultIntent());
		assertEquals("X3", ((TextView) fruit.findViewById(R.id.multiplier_btn01)).getText().toString());
		assertEquals("投注：45", ((TextView) fruit.findViewById(R.id.bet_text)).getText().toString());
		controller.pause().stop().destroy();

		FruitActivity again = start();
		assertEquals("15", ((TextView) again.findViewById(R.id.f210_title_btype4)).getText().toString());
		assertEquals(15, again.betTable.total());
	}

	@Test
	public void theHelpPageOpens() throws Exception {
		TestBackend.login("460030000000974");
		FruitActivity fruit = start();
		fruit.findViewById(R.id.help_btn).performClick();
		BaseWebview help = Robolectric.buildActivity(BaseWebview.class, shadowOf(fruit).getNextStartedActivity()).setup().get();
		String url = shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("押中转盘停下的水果"));
	}
}
