package com.ixranor.music.app.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.FriendsEndpoints;

import com.ixranor.music.MusicApp;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.app.MainGroup;
import com.ixranor.music.app.newcircle.CircleMainTopic;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.config.Urls;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ixranor.music.app.friend.FriendsTest.row;
import static com.ixranor.music.app.friend.FriendsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area F: "my broadcasts" (MeBroadcast), from the posts and replies the circles' stand-in keeps. */
@RunWith(RobolectricTestRunner.class)
public class MeBroadcastTest {

	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
	}

	/** Posts a broadcast as the logged-in user, as CircleAddTopic does; returns its id. */
	private int post(int circle, String content, BackendServer.User by) {
		UserService.getContent(Urls.circleAddBroadcast(circle, content, by.nickName));
		for (Map<String, String> t : FriendsEndpoints.records(server).posts.get(String.valueOf(circle)))
			if (content.equals(t.get("content"))) return Integer.parseInt(t.get("broadcast_id"));
		throw new AssertionError("not posted: " + content);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The unread broadcast replies the main screen's count brings into the app. */
	private static boolean unreadReplies(int count) throws Exception {
		Robolectric.buildActivity(MainGroup.class, new Intent(RuntimeEnvironment.getApplication(), MainGroup.class)).setup();
		return TestBackend.waitFor(() -> ((MusicApp) RuntimeEnvironment.getApplication()).getMessageCounter().getSnsCount() == count);
	}

	@Test
	public void myBroadcastsAndThoseIRepliedToAreListedAndARowOpensItsPage() throws Exception {
		BackendServer.User ta = TestBackend.login("460030000000960");
		int hers = post(336, "新歌分享", ta);
		BackendServer.User me = TestBackend.login("460030000000961");
		post(335, "周末去哪儿[微笑]", me);
		UserService.getContent(Urls.getCircleAddComment(hers, "好听"));

		MeBroadcast screen = start(new Intent(RuntimeEnvironment.getApplication(), MeBroadcast.class), MeBroadcast.class);
		ListView list = screen.findViewById(R.id.comment_listview);
		assertTrue(TestBackend.waitFor(() -> list.getAdapter().getCount() == 1));
		View mine = row(list, 0);
		assertEquals("天翼3G俱乐部活动专区", text(mine, R.id.broadcast_item_title));
		assertEquals("周末去哪儿[微笑]", text(mine, R.id.broadcast_item_content));
		assertEquals("0回应", text(mine, R.id.broadcast_item_reply));

		assertTrue(TestBackend.reachable(screen.findViewById(R.id.broadcast_comment_tab_layout))); // the tab holds its word
		screen.findViewById(R.id.broadcast_comment_tab).performClick();
		assertTrue(TestBackend.waitFor(() -> list.getAdapter() == screen.commentAdapter && list.getAdapter().getCount() == 1));
		View replied = row(list, 0);
		assertEquals("音乐分享圈", text(replied, R.id.broadcast_item_title));
		assertEquals("新歌分享", text(replied, R.id.broadcast_item_content));
		assertEquals("1回应", text(replied, R.id.broadcast_item_reply));

		replied.performClick();
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(CircleMainTopic.class.getName(), page.getComponent().getClassName());
		assertEquals(hers, page.getIntExtra("broadcast_id", 0));
		assertEquals(336, page.getIntExtra("qz_id", 0));
		assertEquals(1, page.getIntExtra("tab", 0));
		// replied to again on its page: the page says it changed, and the tab reloads
		UserService.getContent(Urls.getCircleAddComment(hers, "再听一遍"));
		shadowOf(screen).receiveResult(page, Activity.RESULT_OK, new Intent(page).putExtra("changed", true));
		assertTrue(TestBackend.waitFor(() -> list.getAdapter().getCount() == 1 && "2回应".equals(text(row(list, 0), R.id.broadcast_item_reply))));

		// her broadcast's replies are unread until her MeBroadcast lists it
		TestBackend.login("460030000000960");
		assertTrue(unreadReplies(2));
		MeBroadcast herScreen = start(new Intent(RuntimeEnvironment.getApplication(), MeBroadcast.class), MeBroadcast.class);
		assertTrue(TestBackend.waitFor(() -> ((ListView) herScreen.findViewById(R.id.comment_listview)).getAdapter().getCount() == 1));
		assertTrue(unreadReplies(0));
	}
}
