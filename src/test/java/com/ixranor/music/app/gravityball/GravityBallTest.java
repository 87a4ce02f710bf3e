package com.ixranor.music.app.gravityball;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import android.graphics.drawable.BitmapDrawable;

import backend.BackendServer;

import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.app.OrderDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GravityBallTest {

	private BackendServer server;
	private ShadowSensorManager sensors;
	private Sensor accelerometer;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		TestBackend.login("460030000000072");
		SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		sensors = shadowOf(manager);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
	}

	/** Tilts the phone: x > 0 rolls the ball left, y > 0 rolls it down. */
	private void tilt(float x, float y) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {x, y, 0f}).build());
	}

	@Test
	public void theBallRolledIntoTheAnswersCoverEndsTheGameWithARingOffer() throws Exception {
		GravityBallMain game = Robolectric.buildActivity(GravityBallMain.class,
				new Intent(RuntimeEnvironment.getApplication(), GravityBallMain.class)).setup().get();
		assertTrue(TestBackend.waitFor(() -> "初始化完成，开始游戏吧！".equals(ShadowToast.getTextOfLatestToast())));
		// the four songs' covers show
		for (int cover : new int[] {R.id.imageBL, R.id.imageTL, R.id.imageTR, R.id.imageBR})
			assertTrue(TestBackend.waitFor(() -> game.findViewById(cover).getBackground() instanceof BitmapDrawable
					&& ((BitmapDrawable) game.findViewById(cover).getBackground()).getBitmap().getWidth() == 120));
		MusicApp app = (MusicApp) RuntimeEnvironment.getApplication();
		// laid out over the game: its start button and the covers show
		assertTrue(game.findViewById(R.id.startGame).getHeight() > 0 && game.findViewById(R.id.imageBR).getHeight() > 0);
		game.findViewById(R.id.startGame).performClick();
		// the answer's song plays from its file
		assertTrue(TestBackend.waitFor(() -> app.getPlayState() == 3));
		assertTrue(app.getCurrentSong().getPath().startsWith("http://127.0.0.1:" + server.httpPort() + "/res/mp3/"));
		assertEquals(View.VISIBLE, game.findViewById(R.id.timeLayout).getVisibility());
		assertTrue(sensors.hasListener(game));

		BallGameView view = game.findViewById(R.id.ballView);
		for (int i = 0; i < 200; i++) {
			tilt(10f, 0f);
		}
		assertEquals(2, view.ball.getX());
		assertEquals(89, view.ball.getY());
		for (int i = 0; i < 200 && sensors.hasListener(game); i++) {
			tilt(0f, 10f);
		}
		// the bottom-left cover is the first song of the shuffle, which is the answer
		Intent offer = TestBackend.waitForStartedActivity(game);
		assertNotNull(offer);
		assertEquals(OrderDialog.class.getName(), offer.getComponent().getClassName());
		assertTrue(offer.getStringExtra("tip").startsWith("Bingo"));
		assertTrue(offer.getStringExtra("ringId").startsWith("6009020"));
		assertEquals(View.VISIBLE, game.findViewById(R.id.startGame).getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the covers' colours
	public void theSongOfEveryNewRoundIsOneOfTheFourCoversShown() throws Exception {
		// a game list longer than the four covers: a third chart of 36 songs
		String charts = server.state().get("billboard.ids", "");
		StringBuilder songs = new StringBuilder();
		for (int i = 1; i <= 36; i++)
			songs.append(i > 1 ? "," : "").append(3200 + i).append(":歌").append(i).append(":歌手:6009020002").append(10 + i);
		server.state().seed.setProperty("billboard.9.songs", songs.toString());
		server.state().seed.setProperty("billboard.ids", charts + ",9");
		try {
			GravityBallMain game = Robolectric.buildActivity(GravityBallMain.class,
					new Intent(RuntimeEnvironment.getApplication(), GravityBallMain.class)).setup().get();
			assertTrue(TestBackend.waitFor(() -> "初始化完成，开始游戏吧！".equals(ShadowToast.getTextOfLatestToast())));
			// each cover is a plain colour that its address gives (the stand-in's GeneratedMedia)
			Set<Integer> shown = new HashSet<>();
			for (int cover : new int[] {R.id.imageBL, R.id.imageTL, R.id.imageTR, R.id.imageBR}) {
				assertTrue(TestBackend.waitFor(() -> game.findViewById(cover).getBackground() instanceof BitmapDrawable));
				shown.add(((BitmapDrawable) game.findViewById(cover).getBackground()).getBitmap().getPixel(1, 1) & 0xffffff);
			}
			MusicApp app = (MusicApp) RuntimeEnvironment.getApplication();
			for (int round = 1; round <= 4; round++) {
				game.findViewById(R.id.startGame).performClick();
				assertTrue(TestBackend.waitFor(() -> app.getPlayState() == 3));
				int playing = ("/client/images/music/" + app.getCurrentSong().getId() + ".png").hashCode() & 0xffffff;
				assertTrue("round " + round + " plays " + app.getCurrentSong().getName() + ", whose cover is not shown",
						shown.contains(playing));
				// the ball rolled into the bottom-left goal ends the round
				for (int i = 0; i < 200; i++)
					tilt(10f, 0f);
				for (int i = 0; i < 200 && sensors.hasListener(game); i++)
					tilt(0f, 10f);
				assertNotNull(TestBackend.waitForStartedActivity(game));
				assertEquals(View.VISIBLE, game.findViewById(R.id.startGame).getVisibility());
			}
		} finally {
			server.state().seed.setProperty("billboard.ids", charts);
			server.state().seed.remove("billboard.9.songs");
		}
	}
}
