package com.ixranor.music.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.HomeEndpoints;

import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.api.parse.JsonMap;
import com.ixranor.music.app.activities19.Active19Home;
import com.ixranor.music.app.fruit.FruitActivity;
import com.ixranor.music.app.memberrights.CooperationAllianceMember;
import com.ixranor.music.app.memberrights.MemberRightsMain;
import com.ixranor.music.app.memberrights.TransformMember;
import com.ixranor.music.app.trafficbank.club.TrafficBankMainActivity;
import com.ixranor.music.http.config.Urls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The tile menus MainFuncNew and MainChoose, and the club activity list. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenusTest {

	private BackendServer server;
	private BackendServer.User user;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		user = server.state().login("460030000000041", null);
		AppData.userId = user.id;
		AppData.imsiNumber = user.phone;
		AppData.appState = 480;
	}

	private static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	private static String opened(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static void member(boolean isMember) {
		JsonMap current = new JsonMap();
		current.put("isMember", String.valueOf(isMember));
		AppData.setCurrentUser(current);
	}

	@Test
	public void functionGridOpensMemberScreensOnlyForMembers() {
		member(false);
		MainFuncNew grid = start(MainFuncNew.class, intent(MainFuncNew.class));
		ViewGroupTiles tiles = new ViewGroupTiles(grid);
		// laid out below the ad banner, both tile rows show
		assertTrue(grid.findViewById(R.id.ll_main_grid_view_1).getHeight() > 0);
		tiles.top(0).performClick();
		assertNull(opened(grid));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("该功能只对会员开放，请先成为会员。", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // its button leads to the membership
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(TransformMember.class.getName(), opened(grid));
		tiles.top(1).performClick();
		assertEquals(TransformMember.class.getName(), opened(grid));
		tiles.top(2).performClick();
		assertEquals(CooperationAllianceMember.class.getName(), opened(grid));
		tiles.bottom(1).performClick();
		assertEquals(ClubActivity.class.getName(), opened(grid));

		member(true);
		tiles.top(0).performClick();
		assertEquals(MemberRightsMain.class.getName(), opened(grid));
		tiles.bottom(0).performClick();
		assertEquals(MemberLottery.class.getName(), opened(grid));
	}

	@Test
	public void theSecondTileRowAlsoHoldsTheTrafficTile() {
		member(true);
		MainFuncNew grid = start(MainFuncNew.class, intent(MainFuncNew.class));
		View traffic = new ViewGroupTiles(grid).bottom(2);
		assertEquals(R.drawable.txt_main_func_community,
				shadowOf(((ImageView) traffic.findViewById(R.id.photo)).getDrawable()).getCreatedFromResId());
		// the bank is for flow members (not the member flag): this user is none
		traffic.performClick();
		assertNull(opened(grid));
		assertEquals("该功能只对会员开放，请先成为会员。",
				shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}

	/** The two tile rows of MainFuncNew's layout. */
	private static final class ViewGroupTiles {
		final Activity grid;

		ViewGroupTiles(Activity grid) {
			this.grid = grid;
		}

		View top(int i) {
			return ((android.view.ViewGroup) grid.findViewById(R.id.ll_main_grid_view_0)).getChildAt(i);
		}

		View bottom(int i) {
			return ((android.view.ViewGroup) grid.findViewById(R.id.ll_main_grid_view_1)).getChildAt(i);
		}
	}

	/** Row i of a list or grid, laid out the way it would be. */
	private static View row(AbsListView list, int i) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(i);
	}

	private static View tile(MainChoose choose, int i) {
		return row((GridView) choose.findViewById(R.id.gridview), i).findViewById(R.id.item);
	}

	@Test
	public void tileMenuShowsThePageOfTheExtraOrTheLink() {
		MainChoose games = start(MainChoose.class, intent(MainChoose.class).putExtra("page", "7"));
		assertEquals("G-CLUB游戏", ((TextView) games.findViewById(R.id.tv_title)).getText().toString());
		tile(games, 0).performClick();
		assertEquals(Active19Home.class.getName(), opened(games));
		tile(games, 1).performClick();
		assertEquals(FruitActivity.class.getName(), opened(games));

		MainChoose music = start(MainChoose.class,
				intent(MainChoose.class).setData(Uri.parse("music://choose?page=6")));
		assertEquals("M-CLUB音乐", ((TextView) music.findViewById(R.id.tv_title)).getText().toString());
		tile(music, 1).performClick();
		assertEquals(RankList.class.getName(), opened(music));
		tile(music, 2).performClick();
		Intent diy = shadowOf(music).getNextStartedActivity();
		assertEquals(BaseWebview.class.getName(), diy.getComponent().getClassName());
		assertEquals(Urls.HOST + "/ringdiy/detail.do", diy.getStringExtra("url"));

		MainChoose club = start(MainChoose.class, intent(MainChoose.class).putExtra("page", "5"));
		tile(club, 3).performClick();
		Intent gift = shadowOf(club).getNextStartedActivity();
		assertEquals(StaffLogin.class.getName(), gift.getComponent().getClassName());
		assertTrue(gift.getBooleanExtra("IS_GIFT", false));
	}

	private static View cover(ClubActivity club, int i) {
		return row((ListView) club.findViewById(R.id.list_layout), i).findViewById(R.id.cover);
	}

	@Test
	public void clubListOpensAnActivityByTypeAndCountsTheClick() throws Exception {
		ClubActivity club = start(ClubActivity.class, intent(ClubActivity.class));
		assertTrue(TestBackend.waitFor(() -> club.adapter.getCount() == 2));
		assertEquals("2014-12-01", ((TextView) ((View) cover(club, 0).getParent()).findViewById(R.id.create_date)).getText().toString());
		int before = HomeEndpoints.adClicks("31", "2");
		cover(club, 0).performClick();
		Intent seckill = shadowOf(club).getNextStartedActivity();
		assertEquals(BaseWebview.class.getName(), seckill.getComponent().getClassName());
		assertEquals("音乐会员秒杀", seckill.getStringExtra("title"));
		assertTrue(TestBackend.waitFor(() -> HomeEndpoints.adClicks("31", "2") == before + 1));

		// the traffic bank is for flow members only: this user is none
		cover(club, 1).performClick();
		assertNull(opened(club));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
