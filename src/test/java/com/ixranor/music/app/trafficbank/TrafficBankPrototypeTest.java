package com.ixranor.music.app.trafficbank;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixranor.music.TestBackend;
import com.ixranor.music.app.trafficbank.club.TrafficSotreCommonActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Area I: the traffic bank's first version (its own start and static prototype screens) and the
 * store's rules page, each opened from its Intent as nothing in the app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficBankPrototypeTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
	}

	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void theSplashOpensTheTabHostAfterTwoSeconds() throws Exception {
		SqlashActivity splash = open(SqlashActivity.class);
		Intent main = TestBackend.waitForStartedActivity(splash);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		MainActivity tabs = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertEquals(0, tabs.getTabWidget().getTabCount());
	}

	@Test
	public void theListScreensShowTheirTitlesAndRows() {
		AccountManageActivity account = open(AccountManageActivity.class);
		assertEquals("账户管理", text(account, R.id.title_text));
		ListView rows = account.findViewById(R.id.base_list);
		assertEquals(4, rows.getAdapter().getCount());
		assertEquals("业务订购查询", rows.getAdapter().getItem(3));
		assertEquals("客服服务", text(open(CustomerServiceActivity.class), R.id.title_text));
		assertEquals("个人信息", text(open(PersonalInfoManageActivity.class), R.id.title_text));
		assertEquals("月账单", text(open(MonthBillActivity.class), R.id.title_text));
		open(ActivityAreaActivity.class);

		account.findViewById(R.id.back_button).performClick();
		assertTrue(account.isFinishing());
		AccountSearchActivity search = open(AccountSearchActivity.class);
		assertEquals("账户查询", text(search, R.id.title_text));
		search.findViewById(R.id.back_button).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void theTrafficScreenShowsOnePanelPerTab() {
		TrafficManageActivity traffic = open(TrafficManageActivity.class);
		assertEquals("流量管理", text(traffic, R.id.title_text));
		traffic.findViewById(R.id.third_tab_button).performClick();
		assertEquals(View.VISIBLE, traffic.findViewById(R.id.third_panel).getVisibility());
		assertEquals(View.GONE, traffic.findViewById(R.id.second_panel).getVisibility());
		traffic.findViewById(R.id.second_tab_button).performClick();
		assertEquals(View.VISIBLE, traffic.findViewById(R.id.second_panel).getVisibility());
		assertEquals(View.GONE, traffic.findViewById(R.id.third_panel).getVisibility());
	}

	@Test
	public void theStoresRulesPageShowsItsTitle() {
		TrafficSotreCommonActivity rules = open(TrafficSotreCommonActivity.class);
		assertEquals("流量消耗规则说明", text(rules, com.ixranor.music.R.id.title));
	}
}
