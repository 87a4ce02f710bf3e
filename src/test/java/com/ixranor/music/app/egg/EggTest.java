package com.ixranor.music.app.egg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;

import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.app.activities19.Active19Discuss;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The golden egg (it needs area G's MyFriendsMain and Active19Discuss). */
@RunWith(RobolectricTestRunner.class)
public class EggTest {

	private BackendServer.User user;

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		user = TestBackend.login("460030000000094");
		user.score = 200;
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the prizes' pictures are drawn
	public void theFreeSmashPaysThePrizeUnderTheEggAndListsTheWinner() throws Exception {
		EggMain egg = Robolectric.buildActivity(EggMain.class,
				new Intent(RuntimeEnvironment.getApplication(), EggMain.class).putExtra("type", 0)).setup().get();
		TextView tips = egg.findViewById(R.id.count);
		assertTrue(TestBackend.waitFor(() -> tips.getText().toString().startsWith("您还有1次免费砸蛋机会")));
		// the prizes' icons, once loaded, are held weakly: a collection before the smash drops them
		CountDownLatch iconsLoaded = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(iconsLoaded::countDown);
		assertTrue(iconsLoaded.await(30, TimeUnit.SECONDS));
		System.gc();
		egg.findViewById(R.id.egg_img_02).performClick();
		Intent result = TestBackend.waitForStartedActivity(egg);
		assertEquals(EggDialog.class.getName(), result.getComponent().getClassName());
		int prize = Integer.parseInt(result.getStringExtra("score"));
		assertEquals(200 + prize, user.score);
		// laid out after the smash: the eggs in one row, the count, talk button and winners below
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(egg.findViewById(R.id.egg_img_01).getTop(), egg.findViewById(R.id.egg_img_03).getTop());
		for (int id : new int[] { R.id.egg_img_02, R.id.count, R.id.talk_btn, R.id.listView }) {
			assertTrue(egg.findViewById(id).getHeight() > 0);
		}
		// each egg shows, around the egg, the picture of the prize it held (once loaded): three different pictures
		assertTrue(TestBackend.waitFor(() -> egg.findViewById(R.id.egg_img_01).getBackground() != null
				&& egg.findViewById(R.id.egg_img_02).getBackground() != null && egg.findViewById(R.id.egg_img_03).getBackground() != null));
		Set<Integer> pictures = new HashSet<>();
		for (int id : new int[] { R.id.egg_img_01, R.id.egg_img_02, R.id.egg_img_03 }) {
			View view = egg.findViewById(id);
			Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(drawn));
			pictures.add(drawn.getPixel(1, 1));
		}
		assertEquals(3, pictures.size());
		assertFalse(pictures.contains(0));

		egg.findViewById(R.id.talk_btn).performClick();
		Intent talk = shadowOf(egg).getNextStartedActivity();
		assertEquals(Active19Discuss.class.getName(), talk.getComponent().getClassName());
		assertEquals(1, talk.getIntExtra("type", 0));
	}
}
