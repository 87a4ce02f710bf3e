package com.ixranor.music.app.friend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.ExchangeEndpoints;
import backend.FriendsEndpoints;

import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.app.LoginActivity;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Friends (friend/): the host's tabs, the friends' activity feed and one user's feed, inviting by
 * SMS and the outside number picker, searching users, my friends and a user's friends, sending an
 * action or a message.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	private static int nextUser = 200;

	private BackendServer server;
	private FriendsEndpoints.Records records;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		records = FriendsEndpoints.records(server);
		context = RuntimeEnvironment.getApplication();
	}

	/** A new user logged in through the app's own login (FlashScreen). */
	public static BackendServer.User login(BackendServer server) throws Exception {
		return TestBackend.login("460030000000" + nextUser++);
	}

	/** Logs in through LoginActivity with the SIM's IMSI, as the app's start does (the share texts come with it). */
	private BackendServer.User loginWithShareTexts() throws Exception {
		String imsi = "460030000000" + nextUser++;
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNotNull(TestBackend.waitForStartedActivity(screen));
		return server.state().usersByImsi.get(imsi);
	}

	/** A user's messages and requests, as the me area's request list reads them (newest first). */
	public static List<JsonMap> inbox(BackendServer.User user) {
		String me = AppData.userId;
		AppData.userId = user.id;
		try {
			return MusicApi.getSongList(ApiUrls.messageListUrl(2, user.id, 0, 50)).getSongs();
		} finally {
			AppData.userId = me;
		}
	}

	/** Another user of the stand-in. */
	public static BackendServer.User other(BackendServer server) {
		return server.state().login("460030000000" + nextUser++, null);
	}

	public static <T extends Activity> T start(Intent intent, Class<T> cls) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static View row(AbsListView list, int i) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(i);
	}

	private Intent intent(Class<?> cls) {
		return new Intent(context, cls);
	}

	@Test
	public void theHostOpensTheTabItsCallerAsksFor() throws Exception {
		loginWithShareTexts();
		FriendMain add = start(intent(FriendMain.class).putExtra("add", true), FriendMain.class);
		assertTrue(add.getLocalActivityManager().getCurrentActivity() instanceof FriendAdd);
		FriendMain friends = start(intent(FriendMain.class).putExtra("friend", true), FriendMain.class);
		assertTrue(friends.getLocalActivityManager().getCurrentActivity() instanceof FriendList);

		FriendMain outside = start(intent(FriendMain.class).putExtra("isOutdide", true).putExtra("isFlowDonate", true),
				FriendMain.class);
		Activity invite = outside.getLocalActivityManager().getCurrentActivity();
		assertTrue(invite instanceof FriendInvite);
		assertTrue(((FriendInvite) invite).isFlowDonate);
		assertEquals("确定", ((Button) invite.findViewById(R.id.send_button)).getText().toString());
		FriendMain plain = start(intent(FriendMain.class), FriendMain.class);
		assertTrue(plain.getLocalActivityManager().getCurrentActivity() instanceof FriendDynamic);
	}

	@Test
	public void theFeedShowsWhatFriendsDidAndTellsOfNewLines() throws Exception {
		BackendServer.User me = login(server);
		BackendServer.User friend = other(server);
		records.befriend(me.id, friend.id);
		records.dynamic(friend.id, "加入了圈子 音乐分享圈", 5, "336");
		records.dynamic(other(server).id, "不是好友的动态", 5, "335");

		FriendDynamic feed = start(intent(FriendDynamic.class), FriendDynamic.class);
		ListView list = feed.findViewById(R.id.friend_dynamic_list);
		// the first poll runs as the feed opens
		assertTrue(TestBackend.waitFor(() -> server.requestCount("/client/msg/getFirendNewDynamicCount.do") > 0
				&& feed.adapter.getCount() > 0));
		View line = row(list, 0);
		assertEquals(friend.nickName, ((TextView) line.findViewById(R.id.friend_news_name)).getText().toString());
		assertEquals("加入了圈子 音乐分享圈", ((TextView) line.findViewById(R.id.friend_news_event)).getText().toString());

		// the poll (every 10 s) finds a newer line: the feed reloads and says so
		records.dynamic(friend.id, "发表了广播", 22, "1");
		new FetchDynamicCountRunnable(feed).run();
		assertTrue(TestBackend.waitFor(() -> "发表了广播".equals(((JsonMap) feed.adapter.getItem(0)).getString("INFORMATION"))));
		assertEquals("更新1条好友动态！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, feed.adapter.getCount());
	}

	@Test
	public void aFeedWithoutFriendsOffersToAddSome() throws Exception {
		login(server);
		FriendDynamic feed = start(intent(FriendDynamic.class), FriendDynamic.class);
		View notice = feed.findViewById(R.id.friend_dynamic_notice);
		assertTrue(TestBackend.waitFor(() -> notice.getVisibility() == View.VISIBLE));
		feed.findViewById(R.id.friend_dynamic_notice_button).performClick();
		Intent next = shadowOf(feed).getNextStartedActivity();
		assertEquals(FriendMain.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("add", false));
	}

	@Test
	public void oneUsersFeedShowsTheirLines() throws Exception {
		login(server);
		BackendServer.User user = other(server);
		records.dynamic(user.id, "创建了圈子 老歌", 5, "1");
		Intent intent = intent(FriendSelfDynamic.class).putExtra("userId", user.id).putExtra("userName", user.nickName);
		FriendSelfDynamic feed = start(intent, FriendSelfDynamic.class);
		assertEquals(user.nickName + " 的动态", ((TextView) feed.findViewById(R.id.userName)).getText().toString());
		assertTrue(TestBackend.waitFor(() -> feed.adapter.getCount() == 1));
		assertEquals("创建了圈子 老歌", ((JsonMap) feed.adapter.getItem(0)).getString("INFORMATION"));
	}

	@Test
	public void aTypedNumberIsInvitedBySmsAfterTheInviteIsRegistered() throws Exception {
		BackendServer.User me = loginWithShareTexts();
		int shares = ExchangeEndpoints.records(server).shares.size();
		FriendInvite invite = start(intent(FriendInvite.class).putExtra("title", "邀请"), FriendInvite.class);
		invite.phoneInput.setText("12345");
		invite.sendButton.performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

		invite.phoneInput.setText("13912345678");
		invite.sendButton.performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestBackend.waitFor(invite::isFinishing));
		assertEquals("成功发送好友邀请！", ShadowToast.getTextOfLatestToast());
		Map<String, String> share = ExchangeEndpoints.records(server).shares.get(shares);
		assertEquals(me.id, share.get("userId"));
		assertEquals("101", share.get("invite_type"));
		assertEquals("shortMessage", share.get("platform"));
		assertEquals("13912345678", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
	}

	/** The phone's address book, as FriendInvite queries it: one contact with a mobile number. */
	public static class AddressBook extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor contacts = new MatrixCursor(new String[] {"display_name", "data1"});
			contacts.addRow(new Object[] {"王小明", "13987654321"});
			return contacts;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void aTickedContactIsInvitedBySmsAtTheirNumber() throws Exception {
		loginWithShareTexts();
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
		FriendInvite invite = start(intent(FriendInvite.class).putExtra("title", "邀请"), FriendInvite.class);
		assertTrue(TestBackend.waitFor(() -> invite.adapter.getCount() == 1));
		row(invite.findViewById(R.id.listView), 0).performClick();
		invite.sendButton.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestBackend.waitFor(invite::isFinishing));
		assertEquals("13987654321", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getDestinationAddress());
	}

	@Test
	public void anActivityInviteSmsCarriesOneLinkWithItsCode() throws Exception {
		BackendServer.User me = loginWithShareTexts();
		FriendInvite invite = start(intent(FriendInvite.class).putExtra("title", "邀请").putExtra("isShareActivity", true),
				FriendInvite.class);
		invite.phoneInput.setText("13912345678");
		invite.sendButton.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestBackend.waitFor(invite::isFinishing));
		String sms = String.join("", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts());
		// the server's text fills ##2## with the link; nothing follows it
		assertTrue(sms, sms.matches("(?s).*邀请人：" + me.id + "，[^，]*/d\\.do\\?code=\\w+"));
		assertEquals(sms, 1, sms.split("/d\\.do\\?code=", -1).length - 1);
	}

	@Test
	public void theOutsidePickerReturnsTheNumber() {
		FriendInvite1 picker = start(intent(FriendInvite1.class), FriendInvite1.class);
		picker.sendButton.performClick();
		assertEquals("请至少选择一个好友！", ShadowToast.getTextOfLatestToast());
		picker.phoneInput.setText("13912345678");
		picker.sendButton.performClick();
		assertTrue(picker.isFinishing());
		assertEquals(1, shadowOf(picker).getResultCode());
		List<String> numbers = shadowOf(picker).getResultIntent().getStringArrayListExtra("checkedList");
		assertEquals("13912345678", numbers.get(0));
	}

	@Test
	public void usersAreFoundByNameAndAnEmptySearchOffersAnInvite() throws Exception {
		login(server);
		BackendServer.User wanted = other(server);
		FriendAdd add = start(intent(FriendAdd.class), FriendAdd.class);
		assertTrue(TestBackend.waitFor(() -> add.resultAdapter.getCount() > 0));

		((EditText) add.findViewById(R.id.friend_search_input)).setText(wanted.nickName);
		add.findViewById(R.id.friend_search_button).performClick();
		assertTrue(TestBackend.waitFor(() -> add.resultAdapter.getCount() == 1));
		GridView grid = add.findViewById(R.id.friend_result_grid);
		assertEquals(wanted.nickName, ((TextView) row(grid, 0).findViewById(R.id.friend_list_name)).getText().toString());

		// the advanced search dialog: gender, province and city unlimited, by name
		add.findViewById(R.id.friend_search_advanced_button).performClick();
		AlertDialog advanced = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) advanced.findViewById(R.id.friend_add_name)).setText(wanted.nickName);
		advanced.findViewById(R.id.view_friend_add_confirm).performClick();
		assertTrue(TestBackend.waitFor(() -> add.resultAdapter.getCount() == 1));
		assertEquals(wanted.nickName, ((TextView) row(grid, 0).findViewById(R.id.friend_list_name)).getText().toString());

		((EditText) add.findViewById(R.id.friend_search_input)).setText("没有这个人");
		add.findViewById(R.id.friend_search_button).performClick();
		assertTrue(TestBackend.waitFor(() -> ShadowAlertDialog.getLatestDialog() != null
				&& ShadowAlertDialog.getLatestDialog().isShowing()));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent next = TestBackend.waitForStartedActivity(add);
		assertEquals(FriendMain.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("isOutdide", false));
	}

	@Test
	public void aNickNameWithASpaceIsFound() throws Exception {
		login(server);
		BackendServer.User wanted = other(server);
		wanted.nickName = "小 明";
		FriendAdd add = start(intent(FriendAdd.class), FriendAdd.class);
		assertTrue(TestBackend.waitFor(() -> add.resultAdapter.getCount() > 0));

		((EditText) add.findViewById(R.id.friend_search_input)).setText("小 明");
		add.findViewById(R.id.friend_search_button).performClick();
		assertTrue(TestBackend.waitFor(() -> add.resultAdapter.getCount() == 1));
		GridView grid = add.findViewById(R.id.friend_result_grid);
		assertEquals("小 明", ((TextView) row(grid, 0).findViewById(R.id.friend_list_name)).getText().toString());
	}

	@Test
	public void myFriendsAreCountedAndAUsersFriendsListed() throws Exception {
		BackendServer.User me = login(server);
		BackendServer.User friend = other(server);
		records.befriend(me.id, friend.id);
		FriendList list = start(intent(FriendList.class), FriendList.class);
		assertTrue(TestBackend.waitFor(() -> list.adapter.getCount() == 1));
		assertTrue(TestBackend.waitFor(() -> "共计1名好友,1名在线.".equals(list.headerText.getText().toString())));

		FriendFans fans = start(intent(FriendFans.class).putExtra("userId", friend.id).putExtra("userName", friend.nickName),
				FriendFans.class);
		assertEquals(friend.nickName + " 的好友", ((TextView) fans.findViewById(R.id.friend_title)).getText().toString());
		assertTrue(TestBackend.waitFor(() -> fans.adapter.getCount() == 1));
		assertEquals(me.id, ((JsonMap) fans.adapter.getItem(0)).getString("user_id"));
	}

	@Test
	public void withoutFriendsMyListOffersToAddSome() throws Exception {
		login(server);
		FriendList list = start(intent(FriendList.class), FriendList.class);
		View page = list.findViewById(R.id.turnAddFriendPage);
		assertTrue(TestBackend.waitFor(() -> page.getVisibility() == View.VISIBLE));
		list.findViewById(R.id.turnAddFriendBtn).performClick();
		assertTrue(shadowOf(list).getNextStartedActivity().getBooleanExtra("add", false));
	}

	@Test
	public void theChosenActionIsSentAndCancelSendsNothing() throws Exception {
		BackendServer.User me = login(server);
		BackendServer.User friend = other(server);
		Intent intent = intent(FriendSendAction.class).putExtra("user_id", friend.id).putExtra("nick_name", friend.nickName);
		int sent = records.messages.size();
		FriendSendAction cancelled = start(intent, FriendSendAction.class);
		cancelled.findViewById(R.id.friend_send_action_cancel).performClick();
		assertTrue(cancelled.isFinishing());

		FriendSendAction action = start(intent, FriendSendAction.class);
		assertTrue(TestBackend.waitFor(() -> action.adapter.getCount() == 16));
		assertTrue(TestBackend.reachable(action.findViewById(R.id.friend_send_action_submit))); // below the grid
		row(action.findViewById(R.id.gridView_action), 2).performClick();
		action.findViewById(R.id.friend_send_action_submit).performClick();
		assertTrue(TestBackend.waitFor(action::isFinishing));
		assertEquals("打招呼成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(sent + 1, records.messages.size());
		Map<String, String> m = records.messages.get(sent);
		assertEquals(me.id, m.get("from"));
		assertEquals(friend.id, m.get("to"));
		assertEquals("抛媚眼", m.get("content"));
		assertEquals("action", m.get("type"));
	}

	@Test
	public void aMessageIsSentToTheFriend() throws Exception {
		BackendServer.User me = login(server);
		BackendServer.User friend = other(server);
		FriendSendMessage screen = start(intent(FriendSendMessage.class).putExtra("user_id", friend.id)
				.putExtra("nick_name", friend.nickName), FriendSendMessage.class);
		((EditText) screen.findViewById(R.id.txt_music_search_input)).setText("周末一起听歌");
		screen.findViewById(R.id.friend_confirm).performClick();
		assertTrue(TestBackend.waitFor(screen::isFinishing));
		assertEquals("发送消息成功！", ShadowToast.getTextOfLatestToast());
		JsonMap m = inbox(friend).get(0);
		assertEquals(me.id + ":周末一起听歌:1", m.getString("FORWARDUSERID") + ":" + m.getString("CONTENT") + ":" + m.getString("MESSAGETYPE"));
	}
}
