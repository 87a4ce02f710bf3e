package com.ixranor.music.app.musicbox;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.app.OrderDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area J: the music box (MagicBoxMain), a 60-second tap game ending with a caller-ring offer. */
@RunWith(RobolectricTestRunner.class)
public class MagicBoxTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		TestBackend.login("460030000000143");
	}

	/** Taps the board's tile number hole. */
	private static void tap(KickView board, int hole) {
		int rows = KickView.rowCount(), size = KickView.tileSize();
		float x = (hole % rows) * size + size / 2f, y = (hole / rows) * size + size / 2f;
		long t = SystemClock.uptimeMillis();
		board.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the game once its songs are loaded and starts a round. */
	private static MagicBoxMain started() throws Exception {
		MagicBoxMain game = Robolectric.buildActivity(MagicBoxMain.class,
				new Intent(RuntimeEnvironment.getApplication(), MagicBoxMain.class)).setup().get();
		assertTrue(TestBackend.waitFor(() -> "初始化完成，开始游戏吧！".equals(ShadowToast.getTextOfLatestToast())));
		game.findViewById(R.id.start).performClick();
		assertEquals(View.VISIBLE, game.findViewById(R.id.timeLayout).getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		return game;
	}

	private static KickView board(MagicBoxMain game) {
		return (KickView) ((LinearLayout) game.findViewById(R.id.mainLayout)).getChildAt(0);
	}

	@Test
	public void tapsOnTheSoundingTileScoreAndTheEndOfTimeOffersTheSongAsCallerRing() throws Exception {
		MagicBoxMain game = started();
		KickView board = board(game);

		// a hit, then a miss: one point of two taps
		int sounding = board.noisyHole;
		tap(board, sounding);
		assertTrue(board.noisyHole != sounding);
		tap(board, (board.noisyHole + 1) % (KickView.rowCount() * KickView.rowCount()));
		assertEquals(1f, game.score, 0f);
		assertEquals(2f, game.count, 0f);

		// the 60 s run out: the song is offered as caller ring, and the board is ready again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		Intent offer = TestBackend.waitForStartedActivity(game);
		assertNotNull(offer);
		assertEquals(OrderDialog.class.getName(), offer.getComponent().getClassName());
		assertTrue(offer.getStringExtra("tip").startsWith("不要灰心"));
		assertEquals(View.VISIBLE, game.findViewById(R.id.start).getVisibility());
		assertEquals(0f, game.score, 0f);
	}

	@Test
	public void a120thHitEndsTheRoundEarlyWithPraise() throws Exception {
		MagicBoxMain game = started();
		KickView board = board(game);
		for (int i = 0; i < 120; i++) {
			tap(board, board.noisyHole);
		}
		Intent offer = TestBackend.waitForStartedActivity(game);
		assertTrue(offer.getStringExtra("tip").startsWith("Yeah"));
	}
}
