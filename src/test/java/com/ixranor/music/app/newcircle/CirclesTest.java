package com.ixranor.music.app.newcircle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.FriendsEndpoints;

import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.friend.FriendSendAction;
import com.ixranor.music.app.friend.FriendsTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ixranor.music.app.friend.FriendsTest.login;
import static com.ixranor.music.app.friend.FriendsTest.other;
import static com.ixranor.music.app.friend.FriendsTest.row;
import static com.ixranor.music.app.friend.FriendsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Circles (newcircle/): the host's tabs, all circles and my circles, creating and editing a
 * circle, label search, a circle's page (join, exit, members, invite, add friend), posting a
 * broadcast with an emoticon and a photo, a broadcast's page and a reply, a user's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class CirclesTest {

	private BackendServer server;
	private FriendsEndpoints.Records records;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		records = FriendsEndpoints.records(server);
		context = RuntimeEnvironment.getApplication();
	}

	private Intent intent(Class<?> cls) {
		return new Intent(context, cls);
	}

	private static Activity page(CircleNewMainActivity host) {
		return host.getLocalActivityManager().getCurrentActivity();
	}

	/** Creates a circle through CircleNewCreate, as MyCircle's create button opens it; returns its id. */
	private String create(String name, String label) throws Exception {
		CircleNewCreate screen = start(intent(CircleNewCreate.class), CircleNewCreate.class);
		((EditText) screen.findViewById(R.id.create_circle_name)).setText(name);
		((EditText) screen.findViewById(R.id.create_circle_label)).setText(label);
		((EditText) screen.findViewById(R.id.create_circle_desc)).setText(name + "的简介");
		screen.findViewById(R.id.create_circle_ok).performClick();
		assertTrue(TestBackend.waitFor(screen::isFinishing));
		assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("changed", false));
		for (Map<String, String> c : records.circles.values())
			if (name.equals(c.get("qz_name"))) return c.get("qz_id");
		throw new AssertionError("no circle " + name);
	}

	private CircleMain circle(String id) {
		return start(intent(CircleMain.class).putExtra("qz_id", id), CircleMain.class);
	}

	@Test
	public void theHostOpensItsTabs() {
		CircleNewMainActivity host = start(intent(CircleNewMainActivity.class), CircleNewMainActivity.class);
		assertTrue(page(host) instanceof CircleNewBroadcast);
		assertTrue(TestBackend.reachable(host.findViewById(R.id.newcircle_bottom_friend_layout))); // the tabs show below the page
		host.findViewById(R.id.newcircle_bottom_list_layout).performClick();
		assertTrue(page(host) instanceof CircleList);
		host.findViewById(R.id.newcircle_bottom_mine_layout).performClick();
		assertTrue(page(host) instanceof MyCircle);
		host.findViewById(R.id.newcircle_bottom_friend_layout).performClick();
		assertTrue(page(host) instanceof CircleNewFriend);
		assertTrue(page(start(intent(CircleNewMainActivity.class).putExtra("pageId", 1), CircleNewMainActivity.class)) instanceof CircleNewCreate);
		assertTrue(page(start(intent(CircleNewMainActivity.class).putExtra("pageId", 2), CircleNewMainActivity.class)) instanceof MyCircle);
	}

	@Test
	public void aCreatedCircleIsListedAndMineAndItsEditReloadsItsPage() throws Exception {
		BackendServer.User me = login(server);
		String id = create("周末爵士", "爵士,周末");
		assertEquals(me.id, records.circles.get(id).get("leader"));

		CircleList all = start(intent(CircleList.class), CircleList.class);
		ListView list = all.findViewById(R.id.listView);
		assertTrue(TestBackend.waitFor(() -> list.getAdapter().getCount() >= 5));
		MyCircle mine = start(intent(MyCircle.class), MyCircle.class);
		GridView created = mine.findViewById(R.id.circleMyCreateView);
		assertTrue(TestBackend.waitFor(() -> created.getAdapter().getCount() == 1));
		row(created, 0).performClick();
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(id, open.getStringExtra("qz_id"));

		CircleMain page = start(open, CircleMain.class);
		TextView edit = page.findViewById(R.id.edit);
		assertTrue(TestBackend.waitFor(() -> edit.getVisibility() == View.VISIBLE));
		edit.performClick();
		Intent editing = shadowOf(page).getNextStartedActivityForResult().intent;
		CircleNewCreate form = start(editing, CircleNewCreate.class);
		assertEquals("爵士,周末", ((EditText) form.findViewById(R.id.create_circle_label)).getText().toString());
		((EditText) form.findViewById(R.id.create_circle_desc)).setText("每周末的爵士乐");
		form.findViewById(R.id.create_circle_ok).performClick();
		assertTrue(TestBackend.waitFor(form::isFinishing));
		assertEquals("每周末的爵士乐", records.circles.get(id).get("qz_desc"));
		shadowOf(page).receiveResult(editing, Activity.RESULT_OK, shadowOf(form).getResultIntent());
		TextView desc = page.findViewById(R.id.circle_abstruct);
		assertTrue(TestBackend.waitFor(() -> "每周末的爵士乐".equals(desc.getText().toString())));
	}

	@Test
	public void aLabelFindsTheCirclesThatCarryIt() throws Exception {
		login(server);
		CircleSearch search = start(intent(CircleSearch.class), CircleSearch.class);
		View cloud = search.findViewById(R.id.labelLayout);
		assertTrue(TestBackend.waitFor(() -> ((android.view.ViewGroup) cloud).getChildCount() > 0));
		search.findViewById(R.id.search).performClick();
		assertEquals("请先输入搜索内容", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.key)).setText("老歌");
		search.findViewById(R.id.search).performClick();
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals("老歌", next.getStringExtra("label"));
		CircleSignList signs = start(next, CircleSignList.class);
		ListView list = signs.findViewById(R.id.listView);
		assertTrue(TestBackend.waitFor(() -> list.getAdapter().getCount() == 1));
		assertEquals("老歌怀旧", ((TextView) row(list, 0).findViewById(R.id.circle_name)).getText().toString());
	}

	@Test
	public void aCircleIsJoinedAndLeftAndShowsItsMembers() throws Exception {
		BackendServer.User me = login(server);
		String id = create("独立民谣", "民谣");
		BackendServer.User joiner = login(server);
		CircleMain page = circle(id);
		TextView operate = page.findViewById(R.id.circle_operate_btn);
		assertTrue(TestBackend.waitFor(() -> "加入".equals(operate.getText().toString())));
		operate.performClick();
		assertTrue(TestBackend.waitFor(() -> "退出".equals(operate.getText().toString())));
		assertEquals("加入圈子成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(records.members.get(id).contains(joiner.id));

		page.findViewById(R.id.circle_all_friend).performClick();
		CircleAllFriends members = start(shadowOf(page).getNextStartedActivity(), CircleAllFriends.class);
		GridView grid = members.findViewById(R.id.gridView);
		assertTrue(TestBackend.waitFor(() -> grid.getAdapter().getCount() == 2));

		operate.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestBackend.waitFor(() -> "加入".equals(operate.getText().toString())));
		assertEquals(1, records.members.get(id).size());
		assertEquals(me.id, records.members.get(id).get(0));
	}

	/** A photo on the SD card (the host gives each test an empty one). */
	private static File photo(String name) throws Exception {
		File file = new File(android.os.Environment.getExternalStorageDirectory(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private static int lastId(List<Map<String, String>> posts) {
		return Integer.parseInt(posts.get(posts.size() - 1).get("broadcast_id"));
	}

	@Test
	public void aBroadcastWithAnEmoticonAndAPhotoIsPostedToTheChosenCircleAndRepliedTo() throws Exception {
		BackendServer.User me = login(server);
		File picked = photo("pick.png");
		CircleNewBroadcast feed = start(intent(CircleNewBroadcast.class), CircleNewBroadcast.class);
		feed.findViewById(R.id.add_topic).performClick();
		Intent adding = shadowOf(feed).getNextStartedActivityForResult().intent;
		CircleAddTopic add = start(adding, CircleAddTopic.class);
		ListView circles = add.findViewById(R.id.circlelistview);
		assertTrue(TestBackend.waitFor(() -> add.topicAdapter.getCount() >= 2));
		assertEquals("音乐分享圈", ((TextView) row(circles, 1).findViewById(R.id.item_name)).getText().toString());
		row(circles, 1).performClick();
		assertEquals(336, add.circleId);

		add.contentInput.setText("今天的歌单");
		add.contentInput.setSelection(5);
		add.findViewById(R.id.smiley_picker).performClick();
		GridView smileys = add.getEmoticonDialog().findViewById(R.id.gv);
		row(smileys, 0).performClick();
		assertEquals("今天的歌单[微笑]", add.contentInput.getText().toString());

		add.findViewById(R.id.take_gallery).performClick();
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertTrue(TestBackend.waitFor(() -> add.imageLayout.getVisibility() == View.VISIBLE));
		add.findViewById(R.id.submit_btn).performClick();
		assertTrue(TestBackend.waitFor(add::isFinishing));
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> posts = records.posts.get("336");
		Map<String, String> post = posts.get(posts.size() - 1);
		assertEquals("今天的歌单[微笑]", post.get("content"));
		assertEquals(me.id, post.get("user_id"));
		assertTrue(records.images.get(post.get("broadcast_id") + ".png").length > 0);

		// the feed reloads and opens the broadcast's page
		shadowOf(feed).receiveResult(adding, Activity.RESULT_OK, shadowOf(add).getResultIntent());
		ListView list = feed.findViewById(R.id.listView);
		assertTrue(TestBackend.waitFor(() -> list.getAdapter().getCount() > 0
				&& ((com.ixranor.music.http.bean.MapBean) list.getAdapter().getItem(0)).get("content").equals("今天的歌单[微笑]")));
		row(list, 0).performClick();
		Intent opening = shadowOf(feed).getNextStartedActivityForResult().intent;
		assertEquals(lastId(posts), opening.getIntExtra("broadcast_id", 0));
		CircleMainTopic topic = start(opening, CircleMainTopic.class);
		TextView name = topic.findViewById(R.id.broadcast_user_name);
		assertTrue(TestBackend.waitFor(() -> me.nickName.equals(name.getText().toString())));
		// the picked smiley shows as its picture
		TextView content = topic.findViewById(R.id.broadcast_content);
		assertTrue(TestBackend.waitFor(() -> content.getText() instanceof android.text.Spanned
				&& ((android.text.Spanned) content.getText()).getSpans(0, content.length(), android.text.style.ImageSpan.class).length == 1));
		assertTrue(TestBackend.waitFor(() -> topic.findViewById(R.id.imgLayout).getVisibility() == View.VISIBLE));
		// the photo shows in its frame, in the page's scroll view
		assertSame(topic.findViewById(R.id.imgLayout), topic.findViewById(R.id.img1).getParent());
		assertTrue(TestBackend.reachable(topic.findViewById(R.id.img1)));
		topic.findViewById(R.id.img1).performClick();
		Intent show = shadowOf(topic).getNextStartedActivity();
		ShowImageActivity image = start(show, ShowImageActivity.class);
		assertNotNull(image);

		// a reply with an emoticon and a camera photo
		topic.findViewById(R.id.reply).performClick();
		Intent replying = shadowOf(topic).getNextStartedActivityForResult().intent;
		CircleAddComment reply = start(replying, CircleAddComment.class);
		((EditText) reply.findViewById(R.id.content)).setText("好听");
		((EditText) reply.findViewById(R.id.content)).setSelection(2);
		reply.findViewById(R.id.smile).performClick();
		GridView smiles = reply.getExpressionDialog().findViewById(R.id.msn_picture_grid);
		android.view.MotionEvent touch = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0);
		row(smiles, 1).dispatchTouchEvent(touch);
		assertEquals("好听[憨笑]", ((EditText) reply.findViewById(R.id.content)).getText().toString());
		reply.findViewById(R.id.take_photo).performClick();
		Intent camera = shadowOf(reply).getNextStartedActivityForResult().intent;
		Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
		File shot = photo("shot.png");
		assertTrue(shot.renameTo(new File(out.getPath())));
		shadowOf(reply).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertTrue(TestBackend.waitFor(() -> reply.findViewById(R.id.photoLayout1).getVisibility() == View.VISIBLE));
		reply.findViewById(R.id.ok_btn).performClick();
		assertTrue(TestBackend.waitFor(reply::isFinishing));
		assertEquals("回应成功！", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> comments = records.comments.get(String.valueOf(lastId(posts)));
		assertEquals("好听[憨笑]", comments.get(0).get("content"));
		assertTrue(comments.get(0).get("icon").startsWith("/circle/image/"));

		shadowOf(topic).receiveResult(replying, Activity.RESULT_OK, shadowOf(reply).getResultIntent());
		android.widget.LinearLayout shown = topic.findViewById(R.id.listLayout);
		assertTrue(TestBackend.waitFor(() -> shown.getChildCount() > 0));
		// a comment row and its divider line
		assertEquals(2, shown.getChildCount());
		assertEquals("好听[憨笑]", ((TextView) shown.getChildAt(0).findViewById(R.id.event)).getText().toString());
		// back: the feed is told the broadcast changed
		topic.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(topic.isFinishing());
		assertTrue(shadowOf(topic).getResultIntent().getBooleanExtra("changed", false));
	}

	/** In the start's graphics mode (NATIVE) a picked photo is decoded from the card and sent. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPhotoIsDecodedAndSentInNativeGraphics() throws Exception {
		login(server);
		CircleAddTopic add = start(intent(CircleAddTopic.class).putExtra("hasCircleInfo", true)
				.putExtra("qz_id", "336").putExtra("qz_name", "音乐分享圈"), CircleAddTopic.class);
		add.contentInput.setText("原生图");
		add.findViewById(R.id.take_gallery).performClick();
		Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
		shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("native.png"))));
		assertTrue(TestBackend.waitFor(() -> add.imageLayout.getVisibility() == View.VISIBLE));
		add.findViewById(R.id.submit_btn).performClick();
		assertTrue(TestBackend.waitFor(add::isFinishing));
		List<Map<String, String>> posts = records.posts.get("336");
		byte[] sent = records.images.get(posts.get(posts.size() - 1).get("broadcast_id") + ".png");
		assertEquals(10, android.graphics.BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
	}

	private static com.ixranor.music.http.bean.ResResult call(String url) {
		return com.ixranor.music.http.UserService.getContent(url);
	}

	@Test
	public void aProfileAsksForFriendshipAndEndsItAndShowsTheUsersTabs() throws Exception {
		BackendServer.User me = login(server);
		BackendServer.User ta = other(server);
		String circle = records.circles.keySet().iterator().next();
		records.members.get(circle).add(ta.id);
		records.dynamic(ta.id, "加入了圈子", 5, circle);
		MyFriendsMain profile = start(intent(MyFriendsMain.class).putExtra("user_id", ta.id), MyFriendsMain.class);
		TextView name = profile.findViewById(R.id.ta_name);
		TextView friendship = profile.findViewById(R.id.ta_fenshou);
		assertTrue(TestBackend.waitFor(() -> ta.nickName.equals(name.getText().toString())));
		assertEquals("加为好友", friendship.getText().toString());
		friendship.performClick();
		assertTrue(TestBackend.waitFor(() -> "发送添加好友请求成功！请等待对方同意。".equals(ShadowToast.getTextOfLatestToast())));
		JsonMap request = FriendsTest.inbox(ta).get(0);
		assertEquals("2:" + me.id, request.getString("MESSAGETYPE") + ":" + request.getString("FORWARDUSERID"));

		// Ta accepts it in the me area's request list (ApiUrls.addFriendsUrl)
		AppData.userId = ta.id;
		assertEquals(200, MusicApi.fetch(ApiUrls.addFriendsUrl(request.getString("MESSAGEID"), true), 1).getCode());
		AppData.userId = me.id;
		MyFriendsMain again = start(intent(MyFriendsMain.class).putExtra("user_id", ta.id), MyFriendsMain.class);
		TextView button = again.findViewById(R.id.ta_fenshou);
		assertTrue(TestBackend.waitFor(() -> "跟Ta分手".equals(button.getText().toString())));

		assertEquals("圈子", ((TextView) again.<android.view.ViewGroup>findViewById(R.id.ta_circle_tab).getChildAt(0)).getText().toString());
		again.findViewById(R.id.ta_circle_tab).performClick();
		GridView circles = again.findViewById(R.id.circle_gridview);
		assertTrue(TestBackend.waitFor(() -> circles.getAdapter().getCount() > 0));
		// the tab's grid is laid out with a height, its cells without the no-friends prompt
		assertTrue(circles.getHeight() > 0);
		assertNull(circles.getAdapter().getView(0, null, circles).findViewById(R.id.turnAddFriendBtn));
		again.findViewById(R.id.ta_dynamic_tab).performClick();
		ListView lines = again.findViewById(R.id.dynamic_listView);
		assertTrue(TestBackend.waitFor(() -> lines.getAdapter().getCount() > 0));
		// a line says which circle Ta joined: tapping it opens the circle
		row(lines, 0).performClick();
		Intent next = TestBackend.waitForStartedActivity(again);
		assertEquals(CircleMain.class.getName(), next.getComponent().getClassName());
		assertEquals(circle, next.getStringExtra("qz_id"));
		again.findViewById(R.id.ta_friend_tab).performClick();
		GridView fans = again.findViewById(R.id.fan_gridview);
		assertTrue(TestBackend.waitFor(() -> fans.getAdapter().getCount() == 1));

		again.findViewById(R.id.say_hi).performClick();
		Intent hi = shadowOf(again).getNextStartedActivity();
		assertEquals(FriendSendAction.class.getName(), hi.getComponent().getClassName());
		assertEquals(ta.id, hi.getStringExtra("user_id"));

		button.performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestBackend.waitFor(() -> "加为好友".equals(button.getText().toString())));
		assertEquals("false", call(com.ixranor.music.http.config.Urls.deleteFriend(me.id, ta.id)).getContent());
	}

	@Test
	public void friendsNotInTheCircleAreInvitedAndARecentMemberIsAskedToBeAFriend() throws Exception {
		BackendServer.User member = login(server);
		BackendServer.User me = login(server);
		String id = create("午夜电台", "电台");
		records.members.get(id).add(member.id);
		BackendServer.User friend = other(server);
		records.befriend(me.id, friend.id);

		CircleMain page = circle(id);
		TextView invite = page.findViewById(R.id.invite_friend);
		assertTrue(TestBackend.waitFor(() -> invite.getVisibility() == View.VISIBLE
				&& page.findViewById(R.id.userLayout2).getVisibility() == View.VISIBLE));
		assertTrue(TestBackend.reachable(page.findViewById(R.id.add_icon_2)));
		assertEquals(member.nickName, ((TextView) page.findViewById(R.id.user_name_1)).getText().toString());
		page.findViewById(R.id.add_icon_1).performClick();
		assertTrue(TestBackend.waitFor(() -> "发送添加好友请求成功！".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("2:" + me.id, FriendsTest.inbox(member).get(0).getString("MESSAGETYPE") + ":" + FriendsTest.inbox(member).get(0).getString("FORWARDUSERID"));

		invite.performClick();
		InviteJoinCircle inviting = start(shadowOf(page).getNextStartedActivity(), InviteJoinCircle.class);
		GridView friends = inviting.findViewById(R.id.snsFriendGridView);
		assertTrue(TestBackend.waitFor(() -> friends.getAdapter().getCount() == 1));
		row(friends, 0).performClick();
		inviting.findViewById(R.id.select).performClick();
		assertTrue(TestBackend.waitFor(inviting::isFinishing));
		assertEquals("发送邀请成功！", ShadowToast.getTextOfLatestToast());
		JsonMap sent = FriendsTest.inbox(friend).get(0);
		assertEquals("4:" + id, sent.getString("MESSAGETYPE") + ":" + sent.getString("MESSAGE_OBJECT_ID"));
	}

	@Test
	public void myFriendsAndPeopleIMayKnowAreShownAndAdded() throws Exception {
		BackendServer.User me = login(server);
		BackendServer.User friend = other(server);
		records.befriend(me.id, friend.id);
		for (int i = 0; i < 4; i++) other(server);
		CircleNewFriend screen = start(intent(CircleNewFriend.class), CircleNewFriend.class);
		GridView mine = screen.findViewById(R.id.gridView);
		assertTrue(TestBackend.waitFor(() -> mine.getAdapter().getCount() == 1));
		TextView first = screen.findViewById(R.id.user_name_1);
		assertTrue(TestBackend.waitFor(() -> !first.getText().toString().isEmpty()));
		String before = first.getText().toString();
		screen.findViewById(R.id.change_btn).performClick();
		assertTrue(TestBackend.waitFor(() -> !before.equals(first.getText().toString())));
		screen.findViewById(R.id.add_icon_1).performClick();
		assertTrue(TestBackend.waitFor(() -> "发送添加好友请求成功！".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void theCircleStyleFeedOpensWhoALineIsAbout() throws Exception {
		BackendServer.User me = login(server);
		BackendServer.User friend = other(server);
		records.befriend(me.id, friend.id);
		BackendServer.User recommended = other(server);
		records.dynamic(friend.id, "推荐了好友", 11, recommended.id);
		CircleNewDynamic feed = start(intent(CircleNewDynamic.class), CircleNewDynamic.class);
		ListView list = feed.findViewById(R.id.listView);
		assertTrue(TestBackend.waitFor(() -> list.getAdapter().getCount() == 1));
		row(list, 0).performClick();
		Intent next = TestBackend.waitForStartedActivity(feed);
		assertEquals(MyFriendsMain.class.getName(), next.getComponent().getClassName());
		assertEquals(recommended.id, next.getStringExtra("user_id"));
	}
}
