package com.ixranor.music.app.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.ExchangeEndpoints;

import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.app.LoginActivity;
import com.ixranor.music.app.PlayShare;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing: the one-key share dialog and its report, the invitation page and its exit broadcast,
 * a post to a circle, and a song shared with friends (PlayShare).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private BackendServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		context = RuntimeEnvironment.getApplication();
	}

	private static <T extends Activity> T start(Intent intent, Class<T> cls) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Logs in through LoginActivity with the SIM's IMSI, as the app's start does (share texts come with it). */
	private void login(String imsi) throws Exception {
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertNotNull(TestBackend.waitForStartedActivity(screen));
	}

	private static View row(android.widget.AbsListView list, int i) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(i);
	}

	@Test
	public void theInvitationPageSharesItsTextAndTheShareIsReported() throws Exception {
		login("460030000000081");
		Intent intent = new Intent(context, ShareWebview.class).putExtra("title", "会员套餐订购分享")
				.putExtra("content", "快来订购会员套餐").putExtra("inviteType", "4");
		ShareWebview page = start(intent, ShareWebview.class);
		String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(url, url.endsWith("/share/shareDetail.do?id=" + AppData.userId + "&mobile=" + AppData.imsiNumber));

		page.findViewById(R.id.btn_share).performClick();
		Intent chooser = TestBackend.waitForStartedActivity(page);
		assertEquals("快来订购会员套餐", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		// the user picks an app: the system sends the chooser's PendingIntent with the app picked
		int before = ExchangeEndpoints.records(server).shares.size();
		context.sendBroadcast(new Intent("cn.sharesdk.onekeyshare.CHOSEN").setPackage(context.getPackageName())
				.putExtra(Intent.EXTRA_CHOSEN_COMPONENT, new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")));
		assertTrue(TestBackend.waitFor(page::isFinishing));
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> share = ExchangeEndpoints.records(server).shares.get(before);
		assertEquals(AppData.userId, share.get("userId"));
		assertEquals("103", share.get("invite_type"));
		assertEquals("com.tencent.mm", share.get("platform"));
	}

	@Test
	public void theInvitationPageClosesWhenTheFriendInviteSaysExit() {
		ShareWebview page = start(new Intent(context, ShareWebview.class).putExtra("inType", false), ShareWebview.class);
		assertEquals(View.INVISIBLE, page.findViewById(R.id.btnBack).getVisibility());
		context.sendBroadcast(new Intent("com.music.app.share.ShareWebViewBroadcastReceiver").putExtra("exit", "exit"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(page.isFinishing());

		// the platform picker is an empty screen
		assertFalse(start(new Intent(context, SharePlatform.class), SharePlatform.class).isFinishing());
	}

	@Test
	public void aSharedTextIsPostedToTheChosenCircle() throws Exception {
		AppData.userId = server.state().login("460030000000082", null).id;
		Intent send = new Intent(Intent.ACTION_SEND).setClass(context, ShareToUs.class).setType("image/*")
				.putExtra(Intent.EXTRA_TEXT, "好听的歌");
		ShareToUs share = start(send, ShareToUs.class);
		assertEquals(" //好听的歌", ((EditText) share.findViewById(R.id.edit)).getText().toString());
		ListView circles = share.findViewById(R.id.listview);
		assertTrue(TestBackend.waitFor(() -> share.circleAdapter.getCount() == 2));
		assertEquals("音乐分享圈", ((TextView) row(circles, 1).findViewById(R.id.name)).getText().toString());
		row(circles, 1).performClick();
		assertEquals(336, context.getSharedPreferences("musicsetting", 0).getInt("saveCircleId", -1));

		((EditText) share.findViewById(R.id.edit)).setText(" ");
		share.findViewById(R.id.btn_publish).performClick();
		assertEquals("请填写内容！", ShadowToast.getTextOfLatestToast());

		((EditText) share.findViewById(R.id.edit)).setText("大家听听这首");
		share.findViewById(R.id.btn_publish).performClick();
		assertTrue(TestBackend.waitFor(share::isFinishing));
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(share).getResultIntent().getBooleanExtra("changed", false));
		List<Map<String, String>> posts = ExchangeEndpoints.records(server).posts.get("336");
		assertEquals("大家听听这首", posts.get(posts.size() - 1).get("content"));
	}

	@Test
	public void aSongFileIsSharedWithTheChosenFriends() throws Exception {
		BackendServer.User friend = server.state().login("460030000000042", null);
		server.state().login("460030000000043", null);
		BackendServer.User me = server.state().login("460030000000041", null);
		AppData.userId = me.id;
		File song = new File(context.getFilesDir(), "qingtian.mp3");
		try (FileOutputStream out = new FileOutputStream(song)) {
			out.write(new byte[3000]);
		}
		Intent intent = new Intent(context, PlayShare.class).putExtra("id", 3001).putExtra("title", "晴天")
				.putExtra("path", song.getPath()).putExtra("fileName", "qingtian.mp3");
		PlayShare share = start(intent, PlayShare.class);
		GridView friends = share.findViewById(R.id.snsFriendGridView);
		assertTrue(TestBackend.waitFor(() -> friends.getAdapter().getCount() == 2));
		share.findViewById(R.id.select).performClick();
		assertEquals("请选择要分享的好友", ShadowToast.getTextOfLatestToast());

		View first = row(friends, 0);
		assertEquals(friend.nickName, ((TextView) first.findViewById(R.id.name)).getText().toString());
		first.findViewById(R.id.btn_select).performClick();
		share.findViewById(R.id.select).performClick();
		assertTrue(TestBackend.waitFor(share::isFinishing));
		Map<String, String> got = ExchangeEndpoints.records(server).songs.get(friend.id).get(0);
		assertEquals("3001", got.get("music_id"));
		assertEquals("晴天", got.get("music_name"));
		assertEquals("qingtian.mp3", got.get("file"));
		assertEquals("3000", got.get("bytes"));
	}
}
