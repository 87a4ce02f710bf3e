package com.ixranor.music.app.me;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.AboutActivity;
import com.ixranor.music.app.StaffLogin;
import com.ixranor.music.app.egg.EggMain;
import com.ixranor.music.app.player.database.DatabaseProvider;
import com.ixranor.music.app.player.database.MessageDao;
import com.ixranor.music.app.player.entity.MessageEntity;
import com.ixranor.music.http.config.Urls;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.MeEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Area F: the "me" screens — personal center, feedback, phone binding, about, local system
 * messages, conversations and requests, chat, consumption records, rankings, invite records.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		AppData.imsiNumber = "";
		AppData.userType = 1;
		// the local message table lives on from test to test, as the app's database does
		DatabaseProvider.getInstance().delete("messageList", null, null);
	}

	/** Logs in through the app's login address (inviter optional) and keeps the reply as the current user. */
	private BackendServer.User login(String imsi, String inviterId) {
		AppData.saveUserInfo(MusicApi.fetchParsed(ApiUrls.loginNewUrl(imsi, inviterId)).getData());
		return server.state().usersByImsi.get(imsi);
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	/** Row i of a list, laid out the way the ListView would. */
	private static View row(ListView list, int i) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 40000); // every user of the run is ranked: room for all their rows
		return list.getChildAt(i);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The row of a ranking that shows this name. */
	private static View rowOf(ListView list, int nameId, String name) {
		row(list, 0);
		for (int i = 0; i < list.getChildCount(); i++)
			if (name.equals(text(list.getChildAt(i), nameId))) return list.getChildAt(i);
		throw new AssertionError("not ranked: " + name);
	}

	/** Smashes an egg on the golden-egg screen (the first is free, then 10 coins); returns the prize. */
	private static int smashAnEgg() throws Exception {
		EggMain egg = start(EggMain.class, intent(EggMain.class).putExtra("type", 0));
		TextView tips = egg.findViewById(R.id.count);
		assertTrue(TestBackend.waitFor(() -> tips.getText().toString().matches("(?s)(您还有|当前银币).*")));
		egg.findViewById(R.id.egg_img_02).performClick();
		return Integer.parseInt(TestBackend.waitForStartedActivity(egg).getStringExtra("score"));
	}

	private static boolean toastIs(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	private static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	private static List<EditText> edits(View v, List<EditText> into) {
		if (v instanceof EditText) into.add((EditText) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) edits(((ViewGroup) v).getChildAt(i), into);
		return into;
	}

	@Test
	public void personalCenterShowsTheUserAndOpensItsPages() throws Exception {
		BackendServer.User u = login("460030000000601", null);
		u.gprsUser = true;
		MessageDao.insert(new MessageEntity("1", "", "通知", "", "新年活动", "2014-12-01"));
		PersonalCenter center = start(PersonalCenter.class, intent(PersonalCenter.class));
		assertTrue(TestBackend.reachable(center.findViewById(R.id.gift_layout))); // the last row scrolls into the window
		assertEquals(u.nickName, ((TextView) center.findViewById(R.id.nick)).getText().toString());
		assertEquals("新手", ((TextView) center.findViewById(R.id.grade)).getText().toString());
		assertEquals("1000", ((TextView) center.findViewById(R.id.score_text)).getText().toString());
		assertEquals("0", ((TextView) center.findViewById(R.id.gold_text)).getText().toString());
		// VIP (gprs) icon from the user's status; the badge counts the unread local message
		assertTrue(TestBackend.waitFor(() -> center.vipIcon.getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, center.levelIcon.getVisibility());
		assertTrue(TestBackend.waitFor(() -> "1".equals(center.statusView.getText().toString())));

		int[] links = {R.id.msg_layout, R.id.consume_layout, R.id.info_layout, R.id.woney_sort, R.id.about_layout, R.id.download_layout};
		Class<?>[] pages = {MeSystemMsg.class, MyConsume.class, MePersonalInfo.class, MeMoneySortMain.class, AboutActivity.class, DownloadManagerActivity.class};
		for (int i = 0; i < links.length; i++) {
			assertTrue(center.findViewById(links[i]).getHeight() > 0); // a row the user can see and tap
			center.findViewById(links[i]).performClick();
			assertEquals(pages[i].getName(), started(center));
		}
		center.findViewById(R.id.gift_layout).performClick();
		Intent gift = shadowOf(center).getNextStartedActivity();
		assertEquals(StaffLogin.class.getName(), gift.getComponent().getClassName());
		assertTrue(gift.getBooleanExtra("IS_GIFT", false));

		AboutActivity about = start(AboutActivity.class, intent(AboutActivity.class));
		assertEquals("音乐俱乐部 1.0", ((TextView) about.findViewById(R.id.about)).getText().toString());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // the circle is drawn on a real canvas
	public void personalCenterShowsTheAvatarCroppedToACircle() throws Exception {
		BackendServer.User u = login("460030000000619", null);
		u.icon = "/images/music/1.png"; // a picture the stand-in serves (song 1's cover)
		login("460030000000619", null);
		PersonalCenter center = start(PersonalCenter.class, intent(PersonalCenter.class));
		assertTrue(TestBackend.waitFor(() -> center.avatar.getBackground() != null));
		Bitmap shown = ((BitmapDrawable) center.avatar.getBackground()).getBitmap();
		assertEquals(255, Color.alpha(shown.getPixel(60, 60))); // the picture, 120 x 120
		assertEquals(0, Color.alpha(shown.getPixel(0, 0))); // its corner lies outside the circle
	}

	@Test
	public void feedbackIsSentOnlyWith10To500Characters() throws Exception {
		BackendServer.User u = login("460030000000602", null);
		PersonalCenter center = start(PersonalCenter.class, intent(PersonalCenter.class));
		center.findViewById(R.id.feedback_layout).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		center.feedbackInput.setText("太短了");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestBackend.waitFor(() -> toastIs("描述不得少于10个字")));
		center.feedbackInput.setText("排行榜的头像加载得很慢，希望改进一下");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestBackend.waitFor(() -> MeEndpoints.suggestions().stream()
				.anyMatch(s -> s.get("userId").equals(u.id) && s.get("suggest").equals("排行榜的头像加载得很慢，希望改进一下"))));
	}

	@Test
	public void feedbackWithAnAmpersandArrivesWhole() throws Exception {
		BackendServer.User u = login("460030000000618", null);
		PersonalCenter center = start(PersonalCenter.class, intent(PersonalCenter.class));
		center.findViewById(R.id.feedback_layout).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		center.feedbackInput.setText("音质好&加载快，希望继续改进一下");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestBackend.waitFor(() -> MeEndpoints.suggestions().stream().anyMatch(s -> s.get("userId").equals(u.id))));
		assertTrue(MeEndpoints.suggestions().toString(), MeEndpoints.suggestions().stream()
				.anyMatch(s -> s.get("userId").equals(u.id) && s.get("suggest").equals("音质好&加载快，希望继续改进一下")));
	}

	@Test
	public void personalInfoBindsAPhoneNumber() throws Exception {
		BackendServer.User u = login("460030000000603", null);
		AppData.userType = 2;
		MePersonalInfo info = start(MePersonalInfo.class, intent(MePersonalInfo.class));
		((ViewGroup) info.phoneNumberText.getParent()).getChildAt(1).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		List<EditText> inputs = edits(dialog.getWindow().getDecorView(), new ArrayList<>());
		inputs.get(0).setText("1390000");
		inputs.get(1).setText("1234");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestBackend.waitFor(() -> toastIs("手机号码格式不正确")));
		assertTrue(dialog.isShowing());

		inputs.get(0).setText("13312345678");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestBackend.waitFor(() -> !dialog.isShowing()));
		assertEquals("13312345678", info.phoneNumberText.getText().toString());
		assertEquals("13312345678", AppData.imsiNumber);
		assertEquals("13312345678", u.phone);
		assertEquals(1, AppData.userType);
		assertEquals(1, info.getSharedPreferences("musicsetting", Context.MODE_PRIVATE).getInt("read_phone", 0));
	}

	@Test
	public void systemMessagesAreReadAndDeletedLocally() throws Exception {
		login("460030000000604", null);
		MessageDao.insert(new MessageEntity("1", "s1", "系统通知", "", "欢迎加入俱乐部", "2014-12-01 10:00"));
		MessageDao.insert(new MessageEntity("1", "s2", "活动通知", "", "新年活动开始了", "2014-12-02 10:00"));
		MeSystemMsg msgs = start(MeSystemMsg.class, intent(MeSystemMsg.class));
		assertTrue(TestBackend.waitFor(() -> msgs.adapter.getCount() == 2));
		ListView list = msgs.findViewById(R.id.list_sendings);
		assertEquals("活动通知", text(row(list, 0), R.id.me_system_msg_item_title));

		row(list, 0).performClick();
		Intent open = shadowOf(msgs).getNextStartedActivity();
		SystemMsgDetail detail = start(SystemMsgDetail.class, open);
		assertEquals("新年活动开始了", ((TextView) detail.findViewById(R.id.cmnew_detail_content)).getText().toString());
		assertEquals(1, MessageDao.countUnread());

		row(list, 1).performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestBackend.waitFor(() -> msgs.adapter.getCount() == 1));
		assertEquals("活动通知", text(row(list, 0), R.id.me_system_msg_item_title));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // bold text (unread) needs the native Paint
	public void conversationIsListedReadAndAnswered() throws Exception {
		BackendServer.User a = login("460030000000605", null);
		BackendServer.User b = login("460030000000606", null);
		// b writes to a from the chat screen
		MeMessageHistory toA = start(MeMessageHistory.class, intent(MeMessageHistory.class)
				.putExtra("FORWARDUSERID", a.id).putExtra("FORWARDNICKNAME", a.nickName));
		assertEquals(a.nickName, ((TextView) toA.findViewById(R.id.history_nick_name)).getText().toString());
		toA.inputEdit.setText("周末一起去听音乐会吗？");
		toA.findViewById(R.id.msg_send_button5).performClick();
		assertTrue(TestBackend.waitFor(() -> toA.historyAdapter.getCount() == 1));
		assertEquals("", toA.inputEdit.getText().toString());

		login("460030000000605", null);
		MeMessageRequest requests = start(MeMessageRequest.class, intent(MeMessageRequest.class));
		assertTrue(TestBackend.waitFor(() -> requests.requestAdapter.getCount() == 1));
		View conversation = row(requests.listView, 0);
		assertEquals(b.nickName, text(conversation, R.id.me_message_row_name));
		assertEquals("周末一起去听音乐会吗？", text(conversation, R.id.me_message_row_content));
		assertTrue(((TextView) conversation.findViewById(R.id.me_message_row_name)).getPaint().isFakeBoldText());

		conversation.performClick();
		MeMessageHistory chat = start(MeMessageHistory.class, shadowOf(requests).getNextStartedActivity());
		assertTrue(TestBackend.waitFor(() -> chat.historyAdapter.getCount() == 1));
		assertEquals(b.nickName, text(row(chat.messageList, 0), R.id.me_message_row_name));
		chat.inputEdit.setText("好啊");
		chat.findViewById(R.id.msg_send_button5).performClick();
		assertTrue(TestBackend.waitFor(() -> chat.historyAdapter.getCount() == 2));
		assertEquals("好啊", text(row(chat.messageList, 0), R.id.me_message_row_content));

		chat.findViewById(R.id.msg_history_send_action).performClick();
		Intent action = shadowOf(chat).getNextStartedActivity();
		assertEquals("com.ixranor.music.app.friend.FriendSendAction", action.getComponent().getClassName());
		assertEquals(b.id, action.getStringExtra("user_id"));
		chat.findViewById(R.id.msg_history_sendgift).performClick();
		assertTrue(toastIs("后续版本将提供送礼物功能，敬请关注！"));

		// read now: the conversation is no longer bold; long press deletes it
		MeMessageRequest again = start(MeMessageRequest.class, intent(MeMessageRequest.class));
		assertTrue(TestBackend.waitFor(() -> again.requestAdapter.getCount() == 1));
		View read = row(again.listView, 0);
		assertFalse(((TextView) read.findViewById(R.id.me_message_row_name)).getPaint().isFakeBoldText());
		read.performLongClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestBackend.waitFor(() -> server.requestCount("/client/msg/new/deleteMegById.do") == 1));
		MeMessageRequest emptied = start(MeMessageRequest.class, intent(MeMessageRequest.class));
		assertTrue(TestBackend.waitFor(() -> emptied.loader.getRootView().findViewById(R.id.data_empty_layout).getVisibility() == View.VISIBLE));
		assertEquals(0, emptied.requestAdapter.getCount());
	}

	@Test
	public void blankMessageIsNotSent() throws Exception {
		BackendServer.User a = login("460030000000607", null);
		MeMessageHistory chat = start(MeMessageHistory.class, intent(MeMessageHistory.class).putExtra("FORWARDUSERID", a.id));
		int sent = server.requestCount("/client/msg/new/sendmsg.do");
		chat.inputEdit.setText("  ");
		chat.findViewById(R.id.msg_send_button5).performClick();
		assertEquals(sent, server.requestCount("/client/msg/new/sendmsg.do"));
	}

	@Test
	public void friendRequestIsAcceptedAndAnotherRejected() throws Exception {
		BackendServer.User a = login("460030000000608", null);
		BackendServer.User b = login("460030000000609", null);
		MusicApi.fetchParsed(Urls.sendAddFriend(a.id, b.nickName, a.nickName));
		BackendServer.User c = login("460030000000610", null);
		MusicApi.fetchParsed(Urls.sendAddFriend(a.id, c.nickName, a.nickName));

		login("460030000000608", null);
		MeMessageRequest requests = start(MeMessageRequest.class, intent(MeMessageRequest.class));
		assertTrue(TestBackend.waitFor(() -> requests.requestAdapter.getCount() == 2));
		View fromC = row(requests.listView, 0), fromB = row(requests.listView, 1);
		assertEquals(c.nickName, text(fromC, R.id.me_message_row_name));
		assertEquals(View.VISIBLE, fromB.findViewById(R.id.me_message_accept).getVisibility());
		fromB.findViewById(R.id.me_message_accept).performClick();
		assertTrue(TestBackend.waitFor(() -> MeEndpoints.friends(a.id).contains(b.id)));
		fromC.findViewById(R.id.me_message_reject).performClick();
		assertTrue(TestBackend.waitFor(() -> server.requestCount("/client/msg/new/addfriends.do") == 2));
		assertFalse(MeEndpoints.friends(a.id).contains(c.id));
		assertTrue(TestBackend.waitFor(() -> row(requests.listView, 0).findViewById(R.id.me_message_reject).getVisibility() == View.GONE));
		assertEquals(View.VISIBLE, row(requests.listView, 0).findViewById(R.id.me_message_status).getVisibility());
	}

	@Test
	public void consumptionRecordsShowTheGamesPlayed() throws Exception {
		TestBackend.login("460030000000611");
		int prize = smashAnEgg();
		MyConsume consume = start(MyConsume.class, intent(MyConsume.class));
		ListView list = consume.findViewById(R.id.list_consume);
		assertTrue(TestBackend.waitFor(() -> consume.adapter.getCount() == 2));
		assertEquals("砸金蛋", text(row(list, 0), R.id.consume_content_view));
		assertEquals(String.valueOf(prize), text(row(list, 0), R.id.me_week_money_sort_item_score));
		assertEquals("新用户注册赠送", text(row(list, 1), R.id.consume_content_view));

		// gold coins: none changed
		int gold = server.requestCount("/client/sc/queryGoldCoinSCOfInfo.do");
		consume.findViewById(R.id.type_cmcc).performClick();
		assertTrue(TestBackend.waitFor(() -> server.requestCount("/client/sc/queryGoldCoinSCOfInfo.do") > gold && consume.adapter.getCount() == 0));

		MeConsumption older = start(MeConsumption.class, intent(MeConsumption.class));
		assertTrue(TestBackend.waitFor(() -> older.adapter.getCount() == 2));
	}

	@Test
	public void aFailedLaterPageOfConsumptionRecordsKeepsTheRowsShown() throws Exception {
		BackendServer.User u = login("460030000000620", null);
		for (int i = 0; i < 20; i++) MeEndpoints.record(u.id, false, "砸金蛋", 10); // with the registration gift, 21 records
		MyConsume consume = start(MyConsume.class, intent(MyConsume.class));
		ListView list = consume.findViewById(R.id.list_consume);
		assertTrue(TestBackend.waitFor(() -> consume.adapter.getCount() == 20));
		// the next page, asked for at the end of the list, finds the server busy
		Field api = BackendServer.class.getDeclaredField("api");
		api.setAccessible(true);
		BackendServer.Handler records = ((Map<String, BackendServer.Handler>) api.get(server)).get("/sc/querySCOfInfo.do");
		server.api("/sc/querySCOfInfo.do", r -> BackendServer.Response.error(503, "busy"));
		View retry = consume.loadMoreFooter.getRootView().findViewById(R.id.error_layout_btn);
		try {
			row(list, 0);
			consume.onScrollStateChanged(list, 0);
			assertTrue(TestBackend.waitFor(() -> retry.getVisibility() == View.VISIBLE));
		} finally {
			server.api("/sc/querySCOfInfo.do", records);
		}
		assertEquals(20, consume.adapter.getCount());
		retry.performClick();
		assertTrue(TestBackend.waitFor(() -> consume.adapter.getCount() == 21));
	}

	@Test
	public void wealthRankingsByGoldAndByScore() throws Exception {
		BackendServer.User rich = login("460030000000612", null), richer = login("460030000000613", null);
		rich.goldCoin = 900000;
		rich.score = 990000;
		richer.goldCoin = 950000;
		// more than a page of 20 users
		for (int i = 0; server.state().usersById.size() <= 20; i++) server.state().login("4600300000007" + (10 + i), null);
		MeMoneySortMain main = start(MeMoneySortMain.class, intent(MeMoneySortMain.class));
		MeMoneySortGold gold = (MeMoneySortGold) main.getLocalActivityManager().getActivity("MeMoneySortGold");
		assertTrue(TestBackend.waitFor(() -> gold.sortAdapter != null && gold.sortAdapter.getCount() == 20));
		assertEquals(richer.nickName, text(row(gold.listView, 0), R.id.me_message_row_name));
		assertEquals("900000", text(row(gold.listView, 1), R.id.me_sort_name));
		assertTrue(main.secondTab.isSelected() && !main.firstTab.isSelected()); // the tab of the list shown
		// 20 a page: "more" appends the next one
		gold.moreButton.performClick();
		assertTrue(TestBackend.waitFor(() -> gold.sortAdapter.getCount() == Math.min(40, server.state().usersById.size())
				&& gold.moreButton.getVisibility() == View.VISIBLE));

		main.firstTab.performClick();
		MeMoneySort silver = (MeMoneySort) main.getLocalActivityManager().getActivity("MeMoneySort");
		assertTrue(TestBackend.waitFor(() -> silver.sortAdapter != null && silver.sortAdapter.getCount() >= 2));
		assertEquals(rich.nickName, text(row(silver.listView, 0), R.id.me_message_row_name));
		assertEquals("990000", text(row(silver.listView, 0), R.id.me_sort_name));
	}

	@Test
	public void weeklyAndDailyRankingsAddUpTheScoreEarned() throws Exception {
		BackendServer.User player = TestBackend.login("460030000000614");
		int earned = 1000 + smashAnEgg() + smashAnEgg() - 10; // the registration gift, a free smash and a paid one
		MeWeekMoneySort week = start(MeWeekMoneySort.class, intent(MeWeekMoneySort.class));
		assertTrue(TestBackend.waitFor(() -> week.adapter.getCount() > 0));
		View mine = rowOf(week.findViewById(R.id.weekmoneysort_list), R.id.me_week_money_sort_item_name, player.nickName);
		assertEquals(String.valueOf(earned), text(mine, R.id.me_week_money_sort_item_score));

		MeDateMoneySort day = start(MeDateMoneySort.class, intent(MeDateMoneySort.class));
		assertTrue(TestBackend.waitFor(() -> day.adapter.getCount() > 0));
		assertEquals("赚取银币：" + earned, text(rowOf(day.findViewById(R.id.datemoney_sort_listview), R.id.item_name, player.nickName), R.id.score));
	}

	@Test
	public void inviteRecordsListTheInvitedFriendsAndTheirOwn() throws Exception {
		BackendServer.User a = TestBackend.login("460030000000615");
		// b's phone got a's invitation link by SMS: b's first login reads the inviter from it
		ContentValues sms = new ContentValues();
		sms.put("body", "来音乐俱乐部吧 " + Urls.HOST + "/d.do?code=" + a.id);
		sms.put("date", System.currentTimeMillis());
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
		BackendServer.User b = TestBackend.login("460030000000616");
		BackendServer.User c = login("460030000000617", b.id);
		TestBackend.login("460030000000615");
		MeInviteRecord record = start(MeInviteRecord.class, intent(MeInviteRecord.class));
		assertTrue(TestBackend.waitFor(() -> record.adapter.getCount() == 1));
		View invited = row((ListView) record.findViewById(R.id.comment_listview), 0);
		assertEquals(b.nickName, text(invited, R.id.item_name));
		assertTrue(text(invited, R.id.me_invite_friend_item_createdate).startsWith("进驻时间：20"));

		invited.findViewById(R.id.me_invite_friend_item_detail).performClick();
		MeInviteRecordDetail detail = start(MeInviteRecordDetail.class, shadowOf(record).getNextStartedActivity());
		assertEquals(b.nickName, ((TextView) detail.findViewById(R.id.me_invite_name)).getText().toString());
		assertTrue(TestBackend.waitFor(() -> detail.recordAdapter.getCount() == 1));
		assertEquals(c.nickName, text(row((ListView) detail.findViewById(R.id.me_invite_detail_list), 0), R.id.item_name));
		detail.findViewById(R.id.me_invite_send_message).performClick();
		Intent message = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.ixranor.music.app.friend.FriendSendMessage", message.getComponent().getClassName());
		assertEquals(b.id, message.getStringExtra("user_id"));
		detail.findViewById(R.id.me_invite_send_action).performClick();
		assertEquals("com.ixranor.music.app.friend.FriendSendAction", started(detail));
	}

	@Test
	public void businessDialogShowsTheOrderAndCloses() {
		MyBusinessDialog dialog = start(MyBusinessDialog.class, intent(MyBusinessDialog.class)
				.putExtra("phone", "13300000001").putExtra("date", "2014-12-01").putExtra("check", "8866"));
		assertEquals("8866", ((TextView) dialog.findViewById(R.id.check)).getText().toString());
		dialog.findViewById(R.id.confirm).performClick();
		assertTrue(dialog.isFinishing());
	}
}
