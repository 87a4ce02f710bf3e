package com.ixranor.music.app.musicpackage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.app.BaseWebview;
import com.ixranor.music.app.me.MeDownloads;
import com.ixranor.music.app.orderbusiness.OrderBusinessList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Area J: the music packs (MusicPackageMain, MusicPackageInfo) and the message after a download
 * (DownloadDialog), against the stand-in's packs.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPackageTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		TestBackend.login("460030000000142");
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static View row(MusicPackageMain main, int position) throws Exception {
		ListView list = main.findViewById(R.id.listView);
		assertTrue(TestBackend.waitFor(() -> list.getAdapter().getCount() == 2));
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void theListShowsThePacksAndOpensOneItsHelpAndTheDownloads() throws Exception {
		MusicPackageMain main = open(MusicPackageMain.class, new Intent());
		View row = row(main, 0);
		assertEquals("夏日清凉包", text(row, R.id.music_name));
		assertEquals("大小：2.5M", text(row, R.id.music_size));
		assertEquals("下载即可抽取100M流量", text(row, R.id.music_reward));
		row.performClick();
		Intent info = shadowOf(main).getNextStartedActivity();
		assertEquals(MusicPackageInfo.class.getName(), info.getComponent().getClassName());
		assertEquals(1, info.getIntExtra("musicPackageId", 0));
		assertFalse(info.hasExtra("isTask"));

		main.findViewById(R.id.help).performClick();
		Intent help = shadowOf(main).getNextStartedActivity();
		assertEquals(BaseWebview.class.getName(), help.getComponent().getClassName());
		assertEquals(System.getProperty("music.urls.host") + "/downloadMusic/kelehelp.do", help.getStringExtra("url"));
		main.findViewById(R.id.download_manage).performClick();
		assertEquals(MeDownloads.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void inTaskModeTheListIsTheTaskOneAndTheDownloadedSizeIsShown() throws Exception {
		MusicPackageMain main = open(MusicPackageMain.class, new Intent().putExtra("isTask", true));
		assertEquals("做任务", text(main.getWindow().getDecorView(), R.id.title));
		assertTrue(TestBackend.waitFor(() -> main.findViewById(R.id.liuliangLayout).getVisibility() == View.VISIBLE));
		assertEquals("已下载0.00M", text(main.getWindow().getDecorView(), R.id.liuliangSize));
		View row = row(main, 1);
		assertEquals("做任务", text(row, R.id.download_btn));
		row.findViewById(R.id.download_btn).performClick();
		Intent info = shadowOf(main).getNextStartedActivity();
		assertEquals(2, info.getIntExtra("musicPackageId", 0));
		assertTrue(info.getBooleanExtra("isTask", false));
	}

	@Test
	public void aPackIsDownloadedThroughMeDownloadsSharedOrItsFlowPackOrdered() throws Exception {
		MusicPackageInfo info = open(MusicPackageInfo.class, new Intent().putExtra("musicPackageId", 1));
		View page = info.getWindow().getDecorView();
		assertTrue(TestBackend.waitFor(() -> info.findViewById(R.id.main_layout).getVisibility() == View.VISIBLE));
		assertEquals("夏日清凉包", text(page, R.id.music_name));
		assertEquals("两款夏日应用", text(page, R.id.music_msg));

		info.findViewById(R.id.download_btn1).performClick();
		Intent download = TestBackend.waitForStartedActivity(info);
		assertEquals(MeDownloads.class.getName(), download.getComponent().getClassName());
		assertEquals("夏日清凉包", download.getStringExtra("title"));
		assertTrue(download.getStringExtra("url").startsWith(System.getProperty("music.urls.host") + "/sys/download.do?"));
		assertTrue(download.getStringExtra("url").contains("filename=summer"));

		info.findViewById(R.id.invite_friend).performClick();
		assertEquals("com.ixranor.music.app.friend.FriendMain", shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		info.findViewById(R.id.share_activity).performClick();
		assertEquals("com.ixranor.music.app.newcircle.CircleAddTopic", shadowOf(info).getNextStartedActivity().getComponent().getClassName());
		info.findViewById(R.id.order_flow_package).performClick();
		Intent order = shadowOf(info).getNextStartedActivity();
		assertEquals(OrderBusinessList.class.getName(), order.getComponent().getClassName());
		assertTrue(order.getBooleanExtra("isllb", false));

		// the flow query goes through the phone's own SMS screen, after a warning about its cost
		info.findViewById(R.id.check_flow).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent sms = shadowOf(info).getNextStartedActivity();
		assertEquals("smsto:10001", sms.getDataString());
		assertEquals("108", sms.getStringExtra("sms_body"));
	}

	@Test
	public void aDownloadWithAGiftClaimsItOnceAndOffersToInviteFriends() throws Exception {
		Intent won = new Intent().putExtra("msg", "<b>夏日清凉包</b>下载完成").putExtra("object", "summer").putExtra("hasGift", true);
		DownloadDialog dialog = open(DownloadDialog.class, won);
		assertEquals("夏日清凉包下载完成", text(dialog.getWindow().getDecorView(), R.id.title));
		dialog.findViewById(R.id.sure).performClick();
		assertTrue(TestBackend.waitFor(() -> "兑奖成功，奖品将发到您的手机".equals(ShadowToast.getTextOfLatestToast())));
		AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
		invite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.ixranor.music.app.friend.FriendMain", shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
		assertTrue(dialog.isFinishing());

		// the same gift again is refused, and the button then closes the message
		DownloadDialog again = open(DownloadDialog.class, won);
		again.findViewById(R.id.sure).performClick();
		assertTrue(TestBackend.waitFor(() -> "您已经兑过奖了".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(View.VISIBLE, again.findViewById(R.id.sure).getVisibility());
		again.findViewById(R.id.sure).performClick();
		assertTrue(again.isFinishing());
	}
}
