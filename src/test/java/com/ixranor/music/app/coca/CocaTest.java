package com.ixranor.music.app.coca;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.SchoolAreaEndpoints;

import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.app.BaseWebview;
import com.ixranor.music.app.DownloadManageWebTest;
import com.ixranor.music.app.memberrights.GetRightsDialog;
import com.ixranor.music.app.memberrights.TransformMember;
import com.ixranor.music.app.schoolarea.ProgressWithText;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area J: the drink campaign (CocaActivity) and its rank dialog (DialogActivity). */
@RunWith(RobolectricTestRunner.class)
public class CocaTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		context = RuntimeEnvironment.getApplication();
		// the phone is on the carrier's mobile data
		Robolectric.setupContentProvider(DownloadManageWebTest.CarrierApnProvider.class, "telephony");
	}

	private CocaActivity open() {
		return Robolectric.buildActivity(CocaActivity.class, new Intent(context, CocaActivity.class)).setup().get();
	}

	/** The download listener posts its results with a 1 ms delay: the main looper's clock runs. */
	private static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		return TestBackend.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			return condition.call();
		});
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void theCampaignShowsItsPackagesWinnersPrizesAndAppsAndItsButtonsOpenTheirPages() throws Exception {
		TestBackend.login("460030000000141");
		CocaActivity coca = open();
		assertTrue(waitFor(() -> coca.emptyPanel.getChildCount() == 2 && coca.listPanel.getChildCount() == 3
				&& coca.bottomPanel.getChildCount() == 3 && coca.detailPanel.getChildCount() == 2));
		assertEquals("30元流量会员套餐", ((TextView) coca.detailPanel.getChildAt(0)).getText().toString());
		assertEquals("139****5678", text(coca.listPanel.getChildAt(0), R.id.draw_phone));
		assertEquals("可乐一瓶", text(coca.bottomPanel.getChildAt(0), R.id.tv_username));
		assertEquals("俱乐部游戏", text(coca.emptyPanel.getChildAt(0), R.id.app_name));
		assertEquals("评分：4分", text(coca.emptyPanel.getChildAt(0), R.id.app_score));

		// four tabs, each showing its panel
		LinearLayout tabs = coca.findViewById(R.id.coca_tabs);
		assertEquals(4, tabs.getChildCount());
		tabs.getChildAt(1).performClick();
		assertEquals(View.VISIBLE, coca.secondPanel.getVisibility());
		assertEquals(View.GONE, coca.firstPanel.getVisibility());

		coca.findViewById(R.id.monthly_rights_btn).performClick();
		Intent rights = shadowOf(coca).getNextStartedActivity();
		assertEquals(GetRightsDialog.class.getName(), rights.getComponent().getClassName());
		assertEquals(151, rights.getIntExtra("page", 0));
		assertEquals("KTLL30", rights.getStringExtra("order_info"));
		coca.findViewById(R.id.transform_btn_2).performClick();
		assertEquals(TransformMember.class.getName(), shadowOf(coca).getNextStartedActivity().getComponent().getClassName());
		coca.findViewById(R.id.web_btn).performClick();
		Intent info = shadowOf(coca).getNextStartedActivity();
		assertEquals(BaseWebview.class.getName(), info.getComponent().getClassName());
		assertEquals(System.getProperty("music.api.host") + "/fx/teleAdress.html", info.getStringExtra("url"));
		coca.findViewById(R.id.share_btn).performClick();
		Intent chooser = shadowOf(coca).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
	}

	@Test
	public void anAppIsDownloadedAfterTheServerAgreesIsRecordedAndIsThenRefusedForTheMonth() throws Exception {
		TestBackend.login("460030000000141");
		CocaActivity coca = open();
		assertTrue(waitFor(() -> coca.emptyPanel.getChildCount() == 2));
		coca.emptyPanel.getChildAt(0).findViewById(R.id.btn_install).performClick();
		assertTrue(waitFor(() -> "“俱乐部游戏”已下载完成".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(SchoolAreaEndpoints.cocaDownloaded(AppData.userId, "501"));

		// the list is loaded again, and the app is once a month
		assertTrue(waitFor(() -> coca.emptyPanel.getChildCount() == 2
				&& coca.emptyPanel.getChildAt(0).findViewById(R.id.btn_install).getVisibility() == View.VISIBLE));
		coca.emptyPanel.getChildAt(0).findViewById(R.id.btn_install).performClick();
		assertEquals("每个应用每月只限下载一次！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aHalfDownloadedAppShowsHalfOnItsPausedBar() throws Exception {
		TestBackend.login("460030000000141");
		// half of the app's 1 MB file, and no size recorded for it yet
		File part = new File(StoragePaths.appDownloadDir, "clubgame_0.tmp");
		part.getParentFile().mkdirs();
		Files.write(part.toPath(), new byte[512 * 1024]);
		try {
			CocaActivity coca = open();
			assertTrue(waitFor(() -> coca.emptyPanel.getChildCount() == 2));
			ProgressWithText paused = coca.emptyPanel.getChildAt(0).findViewById(R.id.progress2);
			assertEquals(View.VISIBLE, paused.getVisibility());
			assertEquals(50, paused.getProgress());
		} finally {
			part.delete();
		}
	}

	@Test
	public void onlyTelecomNumbersTakePart() throws Exception {
		TestBackend.login("460000000000145"); // a China Mobile SIM and number (138)
		CocaActivity coca = open();
		assertTrue(waitFor(() -> coca.emptyPanel.getChildCount() == 2));
		coca.emptyPanel.getChildAt(1).findViewById(R.id.btn_install).performClick();
		assertEquals("本活动仅限广州电信用户参加！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theRankDialogIsBuiltFromTheTipRankAndGapExtras() throws Exception {
		Intent rank = new Intent(context, DialogActivity.class).putExtra("mingci", 3L).putExtra("diff", 12.5d);
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, rank).setup().get();
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("很遗憾", shadowOf(shown).getTitle().toString());
		assertEquals("您目前排名第3名，距上一名还差12.50M流量", shadowOf(shown).getMessage().toString());
		shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isFinishing());
	}
}
