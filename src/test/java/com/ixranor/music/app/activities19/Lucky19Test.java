package com.ixranor.music.app.activities19;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.GamesEndpoints;

import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.utils.ui.IntentParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Lucky19Test {

	private static int nextUser = 880;
	private BackendServer.User user;

	@Before
	public void setUp() throws Exception {
		BackendServer server = TestBackend.start();
		user = server.state().login("460030000000" + nextUser++, null); // each test its own
		user.score = 500;
		AppData.userId = user.id;
		JsonMap current = new JsonMap();
		current.put("SCORE", "500");
		AppData.setCurrentUser(current);
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	private static View row(ListView list, int i) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 20000);
		return list.getChildAt(i);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Opens the amount dialog of a row, types the amount and hands the result back. */
	private static void amount(Activity owner, View clicked, String value) {
		clicked.performClick();
		Intent open = shadowOf(owner).getNextStartedActivity();
		Active19CustomDialog dialog = start(Active19CustomDialog.class, open);
		((EditText) dialog.findViewById(R.id.CustomValue)).setText(value);
		dialog.findViewById(R.id.btnComfirm).performClick();
		shadowOf(owner).receiveResult(open, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}

	private static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Active19CustomChip chipFor(int version) throws Exception {
		Active19CustomChip chip = start(Active19CustomChip.class, intent(Active19CustomChip.class)
				.putExtra("BETVERSION", String.valueOf(version)).putExtra("ISOVER", "0"));
		assertTrue(TestBackend.waitFor(() -> chip.chipAdapter.getCount() == 19));
		return chip;
	}

	@Test
	public void aManualBetIsPaidFromTheCoinsAndDrawnWithTheRound() throws Exception {
		int version = GamesEndpoints.openVersion();
		Active19CustomChip chip = chipFor(version);
		ListView list = chip.findViewById(R.id.chiplist);
		assertEquals("10", text(row(list, 9), R.id.tv_peilv));
		amount(chip, row(list, 9), "50");
		amount(chip, row(list, 3), "20");
		assertEquals("投注银币：70", text(chip.getWindow().getDecorView(), R.id.coinsText));

		chip.findViewById(R.id.btnComfirm).performClick();
		assertEquals("您将于" + version + "期投注70个银币！当前可用银币数为：500。",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		confirm();
		assertTrue(TestBackend.waitFor(chip::isFinishing));
		// Active19Home reloads its rounds on this extra
		assertTrue(shadowOf(chip).getResultIntent().getBooleanExtra("changed", false));
		assertEquals(50, GamesEndpoints.betOf(version, user.id, 9));
		assertEquals(430, user.score);

		// the round is drawn from the bets; My's row opens the details of the drawn round
		GamesEndpoints.drawNow();
		JsonMap mine = (JsonMap) MusicApi.getSongList(ApiUrls.bet19MyListUrl(10)).getSongs().get(0);
		assertEquals(String.valueOf(version), mine.getString("BETVERSION"));
		int drawn = mine.getInt("RESULT1") + mine.getInt("RESULT2");
		int win = drawn == 9 ? 50 * 10 : drawn == 3 ? 20 * 16 : 0;
		assertEquals(win - 70, mine.getInt("PROFITANDLOSS"));
		assertEquals(430 + win, user.score);
		Active19MyDetail detail = start(Active19MyDetail.class,
				IntentParams.putParamsToIntent(intent(Active19MyDetail.class), mine));
		assertTrue(TestBackend.waitFor(() -> detail.detailAdapter.getCount() == 19));
		ListView numbers = detail.findViewById(R.id.listView);
		assertEquals("50", text(row(numbers, 9), R.id.tv_my_bet));
		assertEquals("我投注的银币：70", text(detail.getWindow().getDecorView(), R.id.longsong_listen_detail_period_number));
		assertEquals(String.valueOf(drawn), text(detail.getWindow().getDecorView(), R.id.longsong_listen_detail_service_name));
	}

	@Test
	public void aBetAboveTheCoinsIsRefusedAndClearingEmptiesTheBets() throws Exception {
		Active19CustomChip chip = chipFor(GamesEndpoints.openVersion());
		ListView list = chip.findViewById(R.id.chiplist);
		amount(chip, row(list, 0), "600");
		chip.findViewById(R.id.btnComfirm).performClick();
		assertEquals("您投注的银币大于您可用的银币数！", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		chip.findViewById(R.id.clearButton).performClick();
		confirm();
		assertEquals("投注银币：0", text(chip.getWindow().getDecorView(), R.id.coinsText));
		assertTrue(chip.betStore.getSelected().isEmpty());
		assertEquals(500, user.score);
	}

	@Test
	public void theSpinnerPickerReturnsANumberAndAnAmount() throws Exception {
		Active19CustomChipIn picker = start(Active19CustomChipIn.class, intent(Active19CustomChipIn.class));
		((android.widget.Spinner) picker.findViewById(R.id.CustomChipInType)).setSelection(9);
		picker.findViewById(R.id.CustomChipInConfirm).performClick();
		assertEquals("投注金额请填写大于0的数字", ShadowToast.getTextOfLatestToast());
		((EditText) picker.findViewById(R.id.CustomValue)).setText("30");
		picker.findViewById(R.id.CustomChipInConfirm).performClick();
		assertEquals(1, shadowOf(picker).getResultCode());
		assertEquals("9", shadowOf(picker).getResultIntent().getStringExtra("num"));
		assertEquals("30", shadowOf(picker).getResultIntent().getStringExtra("value"));
	}

	@Test
	public void aSavedModeBetsByItselfInEachNewRound() throws Exception {
		Active19ManageMode manage = start(Active19ManageMode.class, intent(Active19ManageMode.class));
		assertTrue(TestBackend.waitFor(() -> manage.titleText.getText().toString().startsWith("您当前并未添加")));
		manage.findViewById(R.id.fastbuy_save_btn).performClick();
		Intent add = shadowOf(manage).getNextStartedActivity();
		Active19AddMode mode = start(Active19AddMode.class, add);
		((EditText) mode.findViewById(R.id.mode_name_edit)).setText("稳健");
		ListView numbers = mode.findViewById(R.id.modeslist);
		row(numbers, 0).findViewById(R.id.fastbuy_amount_first_btn).performClick();
		row(numbers, 0).findViewById(R.id.fastbuy_amount_first_btn).performClick();
		amount(mode, row(numbers, 9).findViewById(R.id.editamounttext), "100");
		assertEquals("20", text(row(numbers, 0), R.id.editamounttext));
		assertEquals("0,20|9,100", mode.getModeParams());
		mode.findViewById(R.id.fastbuy_save_btn).performClick();
		assertTrue(TestBackend.waitFor(mode::isFinishing));
		assertEquals(100, shadowOf(mode).getResultCode());
		shadowOf(manage).receiveResult(add, 100, shadowOf(mode).getResultIntent());
		assertTrue(TestBackend.waitFor(() -> manage.modeAdapter.getCount() == 1));
		assertEquals("稳健 ( 120 )", text(row(manage.modeList, 0), R.id.tv_label));

		// the saved mode opens for editing with its amounts
		row(manage.modeList, 0).performClick();
		Active19AddMode edit = start(Active19AddMode.class, shadowOf(manage).getNextStartedActivity());
		assertTrue(TestBackend.waitFor(() -> "稳健".equals(edit.modeNameView.getText().toString())));
		assertEquals(100, edit.chipValues.get(9));

		Active19AutoChipIn auto = start(Active19AutoChipIn.class, intent(Active19AutoChipIn.class));
		assertTrue(TestBackend.waitFor(() -> auto.modeAdapter.getCount() == 1));
		auto.findViewById(R.id.autochipinbutton).performClick();
		assertEquals("请先选择一个投注模式", ShadowToast.getTextOfLatestToast());
		row(auto.modeList, 0).performClick();
		auto.findViewById(R.id.autochipinbutton).performClick();
		assertTrue(TestBackend.waitFor(() -> "自动投注中".equals(auto.stateText.getText().toString())));

		GamesEndpoints.drawNow();
		int next = GamesEndpoints.openVersion();
		assertEquals(20, GamesEndpoints.betOf(next, user.id, 0));
		assertEquals(100, GamesEndpoints.betOf(next, user.id, 9));
		assertEquals(380, user.score);

		auto.findViewById(R.id.autochipinbutton).performClick();
		assertTrue(TestBackend.waitFor(() -> "开始自动投注".equals(((TextView) auto.findViewById(R.id.autochipinbutton)).getText().toString())));
		GamesEndpoints.drawNow();
		assertEquals(0, GamesEndpoints.betOf(GamesEndpoints.openVersion(), user.id, 9));
	}
}
