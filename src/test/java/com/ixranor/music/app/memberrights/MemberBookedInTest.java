package com.ixranor.music.app.memberrights;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;
import backend.MemberRightsEndpoints;

import com.ixranor.data.AppData;
import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.api.MusicApi;
import com.ixranor.music.api.url.ApiUrls;

import java.util.ArrayList;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Area H's sign-in wall (MemberBookedIn): the latest sign-ins, a mood with a phrase or emoticons. */
@RunWith(RobolectricTestRunner.class)
public class MemberBookedInTest {

	private static int nextUser = 61;

	private BackendServer server;
	private BackendServer.User user;
	private MemberBookedIn wall;
	private ListView list;
	private EditText mood;

	@Before
	public void setUp() throws Exception {
		server = TestBackend.start();
		user = server.state().login("4600300000001" + nextUser++, null);
		AppData.userId = user.id;
		// someone signed in before
		BackendServer.User other = server.state().login("4600300000001" + nextUser++, null);
		MusicApi.fetchParsed(ApiUrls.createSigninRecordUrl(other.id, "早上好"));
		wall = Robolectric.buildActivity(MemberBookedIn.class, new Intent(RuntimeEnvironment.getApplication(), MemberBookedIn.class))
				.setup().get();
		list = wall.findViewById(R.id.listview_booked);
		mood = wall.findViewById(R.id.edit_signed_content);
		assertTrue(TestBackend.waitFor(() -> list.getAdapter().getCount() > 0));
	}

	private View row(int i) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(i);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static boolean toastIs(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theWallListsTheLatestSignInsAndAPostedMoodComesFirst() throws Exception {
		assertEquals("早上好", text(row(0), R.id.gallery_title_txt));
		int before = list.getAdapter().getCount();
		mood.setText("今天心情不错");
		wall.findViewById(R.id.btn_send).performClick();
		assertTrue(TestBackend.waitFor(() -> toastIs("签到成功") && list.getAdapter().getCount() == before + 1));
		assertEquals("", mood.getText().toString());
		assertEquals("今天心情不错", text(row(0), R.id.gallery_title_txt));
		assertEquals(user.nickName, text(row(0), R.id.gallery_desc_txt));
	}

	@Test
	public void aBlankOrTooLongMoodIsRefusedBeforeItIsSent() throws Exception {
		int before = MemberRightsEndpoints.records(server).signins.size();
		mood.setText("   ");
		wall.findViewById(R.id.btn_send).performClick();
		assertTrue(toastIs("写两句心情吧~"));
		mood.setText(new String(new char[51]).replace('\0', '好'));
		wall.findViewById(R.id.btn_send).performClick();
		assertTrue(toastIs("超过50字了，请简短一些吧~"));
		assertEquals(before, MemberRightsEndpoints.records(server).signins.size());
	}

	@Test
	public void aPickedPhraseAndAnEmoticonGoIntoTheMood() throws Exception {
		mood.setText("哈");
		mood.setSelection(1);
		wall.findViewById(R.id.iv_common).performClick();
		Intent picking = shadowOf(wall).getNextStartedActivity();
		assertEquals(BookedCustomDialog.class.getName(), picking.getComponent().getClassName());
		assertEquals(6, ((ArrayList<?>) picking.getSerializableExtra("data")).size());
		BookedCustomDialog picker = Robolectric.buildActivity(BookedCustomDialog.class, picking).setup().get();
		ListView phrases = picker.findViewById(R.id.recentlyBookedList);
		phrases.measure(0, 0);
		phrases.layout(0, 0, 480, 4000);
		phrases.performItemClick(phrases.getChildAt(5), 5, 0);
		shadowOf(wall).receiveResult(picking, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("哈心情好就签个到。", mood.getText().toString());

		wall.findViewById(R.id.iv_expressions).performClick();
		AlertDialog emoticons = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(emoticons.isShowing());
		GridView grid = emoticons.findViewById(R.id.msn_picture_grid);
		assertEquals(51, grid.getAdapter().getCount());
		grid.getAdapter().getView(0, null, grid).performClick();
		assertFalse(emoticons.isShowing());
		assertEquals("哈心情好就签个到。[微笑]", mood.getText().toString());
	}
}
