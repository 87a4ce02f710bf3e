package com.ixranor.music.app.task;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;
import com.ixranor.music.app.activities19.Active19Home;
import com.ixranor.music.app.newcircle.CircleList;
import com.ixranor.music.app.newcircle.CircleMain;
import com.ixranor.music.app.newcircle.CircleNewMainActivity;
import com.ixranor.music.http.UserService;
import com.ixranor.music.http.config.Urls;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Daily missions (they open area F and G screens: PersonalCenter, FriendAdd, FriendMain, circles). */
@RunWith(RobolectricTestRunner.class)
public class TaskEveryDayTest {

	private BackendServer.User user;

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		user = TestBackend.login("460030000000095");
		user.score = 100;
	}

	private static String text(TaskEveryDayNew t, int id) {
		return ((TextView) t.findViewById(id)).getText().toString();
	}

	@Test
	public void eachMissionIsTakenDoneWhereItOpensAndPaidUntilTheDayIsOver() throws Exception {
		BackendServer.User friend = TestBackend.login("460030000000096");
		TestBackend.login("460030000000095");
		ActivityController<TaskEveryDayNew> controller = Robolectric.buildActivity(TaskEveryDayNew.class,
				new Intent(RuntimeEnvironment.getApplication(), TaskEveryDayNew.class)).setup();
		TaskEveryDayNew tasks = controller.get();
		assertTrue(TestBackend.waitFor(() -> "玩一局幸运19".equals(text(tasks, R.id.mission_title))));
		assertEquals("领取任务", text(tasks, R.id.mission_getmission));
		// a new user's novice missions are open, with their coins
		ListView novice = tasks.findViewById(R.id.firstList);
		View first = novice.getAdapter().getView(0, null, novice);
		assertEquals("做任务", ((TextView) first.findViewById(R.id.action)).getText().toString());
		assertEquals("20", ((TextView) first.findViewById(R.id.score)).getText().toString());

		tasks.findViewById(R.id.mission_getmission).performClick();
		Intent open = TestBackend.waitForStartedActivity(tasks);
		assertEquals(Active19Home.class.getName(), open.getComponent().getClassName());
		controller.pause().resume();
		assertTrue(TestBackend.waitFor(() -> "已领取".equals(text(tasks, R.id.mission_getmission))));
		assertEquals("今天已经完成了0个任务，共能领取3个", text(tasks, R.id.mission_count)); // taken, not yet collected
		tasks.findViewById(R.id.mission_changetask).performClick();
		assertEquals("当前任务正在进行中,完成后才能更换任务哦", ShadowToast.getTextOfLatestToast());

		// the mission is done by a bet in Lucky 19
		MusicApi.fetchParsed(ApiUrls.partakeInUrl(String.valueOf(backend.GamesEndpoints.openVersion()), "9,10"));
		controller.pause().resume();
		assertTrue(TestBackend.waitFor(() -> "领取银币".equals(text(tasks, R.id.mission_getmission))));
		tasks.findViewById(R.id.mission_getmission).performClick();
		assertTrue(TestBackend.waitFor(() -> "加入一个圈子".equals(text(tasks, R.id.mission_title))));
		assertEquals("领取任务", text(tasks, R.id.mission_getmission));
		assertEquals("今天已经完成了1个任务，共能领取3个", text(tasks, R.id.mission_count));
		assertTrue(TestBackend.reachable(tasks.findViewById(R.id.everydayLayout))); // today's entry holds the count
		assertEquals(100 - 10 + 20, user.score);

		// the second is done by a circle joined, the third, the day's last, by a friend request sent
		takeDoAndCollect(controller, () -> UserService.getContent(Urls.joinCircle("337")), "添加一位好友");
		assertEquals("今天已经完成了2个任务，共能领取3个", text(tasks, R.id.mission_count));
		takeDoAndCollect(controller, () -> MusicApi.fetchParsed(Urls.sendAddFriend(friend.id, user.nickName, friend.nickName)), null);
		assertTrue(TestBackend.waitFor(() -> "今天全部日常任务都完成了，恭喜您！".equals(text(tasks, R.id.mission_count))));
		assertEquals(100 - 10 + 20 + 10 + 15, user.score);

		// the novice missions, done, stay done when the screen is opened again
		TaskEveryDayNew again = Robolectric.buildActivity(TaskEveryDayNew.class,
				new Intent(RuntimeEnvironment.getApplication(), TaskEveryDayNew.class)).setup().get();
		assertTrue(TestBackend.waitFor(() -> "今天全部日常任务都完成了，恭喜您！".equals(text(again, R.id.mission_count))));
		ListView list = again.findViewById(R.id.firstList);
		assertEquals("已完成", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.action)).getText().toString());
	}

	/** Takes the mission on the card, does it by the action, collects it and waits for the next title (null: the day's last). */
	private static void takeDoAndCollect(ActivityController<TaskEveryDayNew> controller, Callable<?> action, String next) throws Exception {
		TaskEveryDayNew tasks = controller.get();
		tasks.findViewById(R.id.mission_getmission).performClick();
		TestBackend.waitForStartedActivity(tasks);
		controller.pause().resume();
		assertTrue(TestBackend.waitFor(() -> "已领取".equals(text(tasks, R.id.mission_getmission))));
		action.call();
		controller.pause().resume();
		assertTrue(TestBackend.waitFor(() -> "领取银币".equals(text(tasks, R.id.mission_getmission))));
		tasks.findViewById(R.id.mission_getmission).performClick();
		if (next != null) assertTrue(TestBackend.waitFor(() -> next.equals(text(tasks, R.id.mission_title))));
	}

	@Test
	public void aNoviceRowIsDoneByItsOwnActionWithoutTheDailyMission() throws Exception {
		BackendServer.User novice = TestBackend.login("460030000000396");
		TaskEveryDayNew tasks = Robolectric.buildActivity(TaskEveryDayNew.class,
				new Intent(RuntimeEnvironment.getApplication(), TaskEveryDayNew.class)).setup().get();
		ListView rows = tasks.findViewById(R.id.firstList);
		assertTrue(TestBackend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3));
		View join = rows.getAdapter().getView(1, null, rows);
		assertEquals("加入一个圈子", ((TextView) join.findViewById(R.id.tip)).getText().toString());
		join.findViewById(R.id.action).performClick();

		// the row opens the circles, where the user picks a circle from the list and joins it
		Intent open = TestBackend.waitForStartedActivity(tasks);
		assertEquals(CircleNewMainActivity.class.getName(), open.getComponent().getClassName());
		CircleNewMainActivity circles = Robolectric.buildActivity(CircleNewMainActivity.class, open).setup().get();
		circles.findViewById(R.id.newcircle_bottom_list_layout).performClick();
		CircleList list = (CircleList) circles.getLocalActivityManager().getCurrentActivity();
		ListView all = list.findViewById(R.id.listView);
		assertTrue(TestBackend.waitFor(() -> all.getAdapter().getCount() > 0));
		all.getAdapter().getView(0, null, all).performClick();
		CircleMain circle = Robolectric.buildActivity(CircleMain.class, TestBackend.waitForStartedActivity(list)).setup().get();
		TextView operate = circle.findViewById(R.id.circle_operate_btn);
		assertTrue(TestBackend.waitFor(() -> "加入".equals(operate.getText().toString())));
		operate.performClick();
		assertTrue(TestBackend.waitFor(() -> "退出".equals(operate.getText().toString())));

		TaskEveryDayNew again = Robolectric.buildActivity(TaskEveryDayNew.class,
				new Intent(RuntimeEnvironment.getApplication(), TaskEveryDayNew.class)).setup().get();
		ListView list2 = again.findViewById(R.id.firstList);
		assertTrue(TestBackend.waitFor(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 3));
		assertEquals("已完成", ((TextView) list2.getAdapter().getView(1, null, list2).findViewById(R.id.action)).getText().toString());
		assertEquals("做任务", ((TextView) list2.getAdapter().getView(0, null, list2).findViewById(R.id.action)).getText().toString());
		assertEquals("领取任务", text(again, R.id.mission_getmission)); // the daily mission was not taken
	}
}
