package com.ixranor.music.app.activities19;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.GamesEndpoints;

import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.api.parse.JsonMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lucky 19's home, my bets and the discussion board (they need area L's ExchangeMain and the emoticons of area G). */
@RunWith(RobolectricTestRunner.class)
public class Lucky19HomeTest {

	private BackendServer server;
	private BackendServer.User user;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		user = server.state().login("460030000000091", null);
		user.score = 300;
		AppData.userId = user.id;
		JsonMap current = new JsonMap();
		current.put("SCORE", "300");
		AppData.setCurrentUser(current);
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static View row(ListView list, int i) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 8000);
		return list.getChildAt(i);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void theOpenRoundIsBetOnAndMyBetsOpenTheirDetails() throws Exception {
		Active19Home home = start(Active19Home.class, new Intent(RuntimeEnvironment.getApplication(), Active19Home.class));
		ListView rounds = home.findViewById(R.id.listView);
		assertTrue(TestBackend.waitFor(() -> rounds.getAdapter().getCount() >= 1));
		assertTrue(text(home.getWindow().getDecorView(), R.id.countdown).endsWith("秒后开奖"));
		assertEquals("300 ;", text(home.getWindow().getDecorView(), R.id.chip_currentscore));
		int version = GamesEndpoints.openVersion();
		assertEquals("第" + version + "期", text(row(rounds, 0), R.id.tv_version));

		row(rounds, 0).performClick();
		Intent bet = shadowOf(home).getNextStartedActivity();
		assertEquals(Active19CustomChip.class.getName(), bet.getComponent().getClassName());
		assertEquals(String.valueOf(version), bet.getStringExtra("BETVERSION"));
		// a bet placed there comes back as "changed" and the rounds are loaded again
		int loads = server.requestCount("/client/bet19/bet19list.do");
		shadowOf(home).receiveResult(bet, 1000, new Intent().putExtra("changed", true));
		assertTrue(TestBackend.waitFor(() -> server.requestCount("/client/bet19/bet19list.do") > loads));

		Active19CustomChip chip = start(Active19CustomChip.class, bet);
		assertTrue(TestBackend.waitFor(() -> chip.chipAdapter.getCount() == 19));
		chip.betStore.setBet(9, 40);
		assertEquals("9,40", chip.buildBetString());
		new ChipSubmitTask(chip).execute("");
		assertTrue(TestBackend.waitFor(chip::isFinishing));
		GamesEndpoints.drawNow();

		home.findViewById(R.id.mybutton).performClick();
		Active19My my = start(Active19My.class, shadowOf(home).getNextStartedActivity());
		new MyInfoLoadTask(my).execute("");
		ListView mine = my.findViewById(R.id.listView);
		assertTrue(TestBackend.waitFor(() -> mine.getAdapter().getCount() == 1));
		assertEquals(String.valueOf(version), text(row(mine, 0), R.id.tv_version));
		assertEquals("40", text(row(mine, 0), R.id.tv_betscore));
		row(mine, 0).performClick();
		Intent detail = shadowOf(my).getNextStartedActivity();
		assertEquals(Active19MyDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("ISOVER"));
		// the user leaves the page: its round timer no longer refreshes the score of a later test's user
		home.finish();
	}

	@Test
	public void aMessageIsPostedToTheBoardAndOthersSeeItWhenThePollSaysSo() throws Exception {
		Active19Home home = start(Active19Home.class, new Intent(RuntimeEnvironment.getApplication(), Active19Home.class));
		home.findViewById(R.id.customdiscuss).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(0, open.getIntExtra("type", -1));
		Active19Discuss board = start(Active19Discuss.class, open);
		board.findViewById(R.id.send_button).performClick();
		assertEquals("请输入消息内容", ShadowToast.getTextOfLatestToast());
		((EditText) board.findViewById(R.id.mesage_edit)).setText("押9稳了[微笑]");
		board.findViewById(R.id.send_button).performClick();
		assertTrue(TestBackend.waitFor(() -> board.messageAdapter.getCount() >= 1
				&& "押9稳了[微笑]".equals(text(row(board.messageList, board.messageAdapter.getCount() - 1), R.id.content))));
		assertEquals("", board.messageInput.getText().toString());
		int last = board.lastMessageId;

		// another user posts; the 15 s poll counts messages after the last one seen and reloads
		BackendServer.User other = server.state().login("460030000000092", null);
		AppData.userId = other.id;
		new SendMessageTask(board, "我押3").execute("");
		assertTrue(TestBackend.waitFor(() -> board.lastMessageId > last));
		AppData.userId = user.id;
		assertEquals(Integer.valueOf(0), new DiscussCountCallback(board).fetchData(""));
		// the user leaves the page: its round timer no longer refreshes the score of a later test's user
		home.finish();
	}
}
