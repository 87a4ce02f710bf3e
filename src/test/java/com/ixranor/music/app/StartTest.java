package com.ixranor.music.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.ixranor.a.device.AppEnvironment;
import com.ixranor.data.AppData;
import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		context = RuntimeEnvironment.getApplication();
	}

	private Intent answerFirstRunDialog(int button) throws Exception {
		FlashScreen screen = Robolectric.buildActivity(FlashScreen.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// 下次不再提示 reads on the dark dialog
		assertTrue(Color.luminance(((TextView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1)).getCurrentTextColor()) > 0.5);
		dialog.getButton(button).performClick();
		return TestBackend.waitForStartedActivity(screen);
	}

	@Test
	public void agreeLogsInAndOpensMainGroup() throws Exception {
		Intent next = answerFirstRunDialog(AlertDialog.BUTTON_POSITIVE);

		assertEquals(MainGroup.class.getName(), next.getComponent().getClassName());
		SharedPreferences settings = context.getSharedPreferences("musicsetting", 0);
		assertEquals(1, settings.getInt("read_phone", -1));
		assertFalse(AppData.userId.isEmpty());
		assertEquals(AppData.userId, settings.getString("userId", ""));
		assertEquals(1L, settings.getLong("loginTimes", 0));
		// the pages' share texts come with the login
		assertNotNull(com.ixranor.music.app.share.ShareConfig.findByTitle("SHARE_PUBLIC"));

		MainGroup main = Robolectric.buildActivity(MainGroup.class, next).setup().get();
		assertNotNull(main.findViewById(R.id.btn_container));
		assertSame(main, ((MusicApp) context).getMainGroup());
	}

	@Test
	public void skipLogsInAsUserType2() throws Exception {
		Intent next = answerFirstRunDialog(AlertDialog.BUTTON_NEGATIVE);

		assertEquals(MainGroup.class.getName(), next.getComponent().getClassName());
		assertEquals(2, context.getSharedPreferences("musicsetting", 0).getInt("read_phone", -1));
		assertEquals(2, AppData.userType);
	}

	@Test
	public void refusedLoginShowsItsErrorDialog() throws Exception {
		context.getSharedPreferences("musicsetting", 0).edit().putBoolean("next_yes", true).commit();
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("not-an-imsi");

		Robolectric.buildActivity(FlashScreen.class).setup();

		assertTrue(TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(context.getString(R.string.user_access_authority),
				shadowOf((AlertDialog) dialog).getMessage().toString());
	}

	@Test
	public void theGuideLeadsToLoginActivityWhichReachesMainGroup() throws Exception {
		IntroduceActivity guide = Robolectric.buildActivity(IntroduceActivity.class).setup().get();
		ViewGroup root = (ViewGroup) guide.findViewById(android.R.id.content);
		ViewPager pages = (ViewPager) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
		pages.setCurrentItem(guide.guideImages.length - 1);
		shadowOf(Looper.getMainLooper()).idle();
		guide.findViewById(R.id.enter_btn).performClick();
		Intent login = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertFalse(context.getSharedPreferences("musicsetting", 0).getBoolean("first_use", true));

		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460010000000000");
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		Intent next = TestBackend.waitForStartedActivity(screen);

		assertEquals(MainGroup.class.getName(), next.getComponent().getClassName());
		assertFalse(AppData.userId.isEmpty());
		// the bundled web pages are unzipped on the first run
		assertTrue(new java.io.File(AppEnvironment.getStorageDir() + "/.client/new2014/index/index.html").isFile());
		assertTrue(context.getSharedPreferences("musicsetting", 0).getLong("lastTimeLogined", 0) > 0);
	}
}
