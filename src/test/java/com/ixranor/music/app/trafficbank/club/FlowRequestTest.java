package com.ixranor.music.app.trafficbank.club;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;

import backend.BackendServer;
import backend.TrafficBankEndpoints;

import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.app.friend.FriendInvite1;
import com.ixranor.music.app.trafficbank.config.AppState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area I: asking friends for flow (TrafficDonateManageActivity's request tab). */
@RunWith(RobolectricTestRunner.class)
public class FlowRequestTest {

	private static int users;
	private BackendServer server;
	private BackendServer.User user;
	private TrafficDonateManageActivity manage;
	private RequestDonateActivity request;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		user = server.state().login("4600300000000" + (81 + users++), null); // each test its own
		// as the traffic bank's start leaves them
		AppData.userId = AppState.userId = user.id;
		manage = Robolectric.buildActivity(TrafficDonateManageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), TrafficDonateManageActivity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		request = (RequestDonateActivity) manage.getLocalActivityManager().getActivity(manage.getString(R.string.trafficdonaterequesttitle));
	}

	private ShadowActivity host() {
		return Shadow.extract(manage);
	}

	private EditText phone() {
		return request.findViewById(R.id.accountmanage_phone);
	}

	private List<Map<String, String>> begs() {
		TrafficBankEndpoints.Bank bank = TrafficBankEndpoints.records(server).banks.get(user.id);
		return bank == null ? new ArrayList<>() : bank.begs;
	}

	@Test
	public void aFriendPickedIsTextedAndTheRequestRegistered() throws Exception {
		request.findViewById(R.id.donate_friendpick).performClick();
		Intent pick = host().getNextStartedActivityForResult().intent;
		assertEquals(FriendInvite1.class.getName(), pick.getComponent().getClassName());
		ArrayList<String> checked = new ArrayList<>();
		checked.add("13300000082");
		host().receiveResult(pick, 1, new Intent().putStringArrayListExtra("checkedList", checked));
		assertEquals("13300000082", phone().getText().toString());
		assertEquals(View.VISIBLE, request.clearButton.getVisibility());

		// a short request is texted too
		((EditText) request.findViewById(R.id.sendmsg_message)).setText("好友你好，送我一点流量吧！");
		request.findViewById(R.id.sendmsg_button).performClick();
		assertEquals("13300000082", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("好友你好，送我一点流量吧！", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		assertEquals("", phone().getText().toString());
		assertTrue(TestBackend.waitFor(() -> begs().size() == 1));
		assertEquals("13300000082", begs().get(0).get("to_imsidn"));

		// the radio reports the text sent, as SmsManager's sent intent does
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent("SMS_SEND"), null, null, null,
				Activity.RESULT_OK, null, null);
		assertTrue(TestBackend.waitFor(() -> "信息已发送".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void onlyAMobileNumberIsAskedAndTheClearButtonEmptiesIt() throws Exception {
		phone().setText("12345");
		request.findViewById(R.id.sendmsg_button).performClick();
		assertEquals(request.getString(R.string.lxtips_errorphonenum), ShadowToast.getTextOfLatestToast());
		request.clearButton.performClick();
		assertEquals(View.GONE, request.clearButton.getVisibility());
		request.findViewById(R.id.sendmsg_button).performClick();
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(begs().isEmpty());
	}
}
