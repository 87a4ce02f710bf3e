package com.ixranor.music.app.trafficbank.club;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import backend.BackendServer;
import backend.TrafficBankEndpoints;

import com.ixranor.data.AppData;
import com.ixranor.music.TestBackend;
import com.ixranor.music.app.BaseWebview;
import com.ixranor.music.app.schoolarea.download.config.StoragePaths;
import com.ixranor.music.app.share.ShareConfig;
import com.ixranor.music.app.trafficbank.club.model.FlowType;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Area I: the traffic bank (流量余额宝) against the stand-in's TrafficBankEndpoints.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficBankTest {

	private BackendServer server;
	private BackendServer.User user;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		// as the first start (read_phone agreed) and the login leave them
		user = server.state().login("460030000000071", null);
		AppData.userId = user.id;
		AppData.userType = 1;
		AppData.imsiNumber = user.phone;
		ShareConfig.parseShareConfig(server.state().get("reply.shareParmaList", "[]"));
		// a phone with free space on its SD card
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
	}

	/** The bank as MainFuncNew and ClubItemClickListener open it. */
	private TrafficBankMainActivity openBank() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrafficBankMainActivity.class);
		intent.putExtra("userid", user.id);
		intent.putExtra("phonenum", user.phone);
		return Robolectric.buildActivity(TrafficBankMainActivity.class, intent).setup().get();
	}

	/** The page a tab host shows after selecting tab i. */
	private static Activity tab(TabActivity host, int i) {
		host.getTabHost().setCurrentTab(i);
		shadowOf(Looper.getMainLooper()).idle();
		return host.getLocalActivityManager().getCurrentActivity();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	@Test
	public void bankOpensOnTheTrafficTabsAndSwitchesToTheAccountTabs() throws Exception {
		TrafficBankMainActivity bank = openBank();
		TrafficManageActivity traffic = (TrafficManageActivity) bank.getLocalActivityManager().getActivity("trafficmanage");
		assertEquals(3, traffic.getTabWidget().getTabCount());
		TrafficStore1Activity store = (TrafficStore1Activity) tab(traffic, 0);
		assertTrue(TestBackend.waitFor(() -> store.itemList.size() == 2));
		assertEquals("很抱歉，你当前不是会员！", store.countText.getText().toString());
		assertEquals("音乐包", ((FlowType) store.itemList.get(0)).getName());

		bank.accountTabButton.performClick();
		AccountManageActivity account = (AccountManageActivity) bank.getLocalActivityManager().getActivity("accountmanage");
		assertNotNull(account);
		assertEquals(3, account.getTabWidget().getTabCount());
	}
}
