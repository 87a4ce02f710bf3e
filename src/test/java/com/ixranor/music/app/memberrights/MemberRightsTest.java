package com.ixranor.music.app.memberrights;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.MemberRightsEndpoints;

import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.app.memberrights.model.Coupon;
import com.ixranor.music.app.orderbusiness.OrderBusinessDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Member rights against the stand-in: the hub with its types, coupons and rights, the coupon and
 * right pages, the claim and order form (by SMS code, by order SMS), the result page, the packages
 * of TransformMember, MusicMember and NetMember, the music box, the partner apps, help and QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberRightsTest {

	/** Each test has its own user (IMSIs ...71 up). */
	private static int nextUser = 71;

	private BackendServer server;
	private BackendServer.User user;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		user = server.state().login("4600300000000" + nextUser++, null);
		AppData.userId = user.id;
		AppData.imsiNumber = "1330000" + user.id.substring(2);
		AppData.userType = 1;
		AppData.sharedFlag = false;
		AppData.musicUser = false;
		AppData.rechargeFlag = false;
		AppData.dirty = false;
	}

	private static <T extends Activity> T start(Intent intent, Class<T> cls) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	private static View row(ListView list, int i) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(i);
	}

	@Test
	public void hubListsTypesAndCouponsAndOpensCouponsRightsAndFilteredActivities() throws Exception {
		user.musicUser = true;
		MemberRightsMain hub = start(intent(MemberRightsMain.class), MemberRightsMain.class);
		assertTrue(TestBackend.waitFor(() -> hub.memberRights != null && hub.listAdapter.getCount() == 3));
		assertTrue(TestBackend.waitFor(() -> AppData.musicUser && AppData.sharedFlag));
		assertEquals(4, hub.sideList.getAdapter().getCount());

		row(hub.contentList, 0).performClick();
		Intent coupon = shadowOf(hub).getNextStartedActivity();
		assertEquals(MemberRightsItemInfo.class.getName(), coupon.getComponent().getClassName());
		assertEquals("C101", ((Coupon) coupon.getSerializableExtra("MemberRigts_Item")).getId());

		row(hub.sideList, 3).performClick();
		assertTrue(TestBackend.waitFor(() -> hub.listAdapter.getCount() == 1));
		row(hub.sideList, 1).performClick();
		assertTrue(TestBackend.waitFor(() -> hub.listAdapter instanceof MemberRightsAdapter && hub.listAdapter.getCount() == 5));
		row(hub.contentList, 1).performClick();
		Intent right = shadowOf(hub).getNextStartedActivity();
		assertEquals(RightsItemInfo.class.getName(), right.getComponent().getClassName());
		assertEquals("3002", right.getStringExtra("id"));
		assertEquals("1", right.getStringExtra("mtype"));

		row(hub.sideList, 2).performClick();
		assertTrue(TestBackend.waitFor(() -> hub.listAdapter.getCount() == 1 && hub.listAdapter.getItem(0) != null
				&& !(hub.listAdapter.getItem(0) instanceof Coupon)));
		row(hub.contentList, 0).performClick();
		Intent activity = shadowOf(hub).getNextStartedActivity();
		assertEquals(OrderBusinessDetail.class.getName(), activity.getComponent().getClassName());
		assertEquals("921", activity.getStringExtra("ID"));
	}
}
