package com.ixranor.music.app.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.ixranor.music.R;
import com.ixranor.music.TestBackend;
import com.ixranor.music.app.BaseWebview;
import com.ixranor.music.app.activities19.Active19Home;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The event list (it needs area F's PersonalCenter for its type-3 rows). */
@RunWith(RobolectricTestRunner.class)
public class ActivityListTest {

	@Before
	public void setUp() throws Exception {
		TestBackend.start();
		TestBackend.login("460030000000093");
	}

	private static View row(ListView list, int i) {
		list.measure(0, 0);
		list.layout(0, 0, 480, 8000);
		return list.getChildAt(i);
	}

	@Test
	public void anEventOpensByItsTypeOrItsPage() throws Exception {
		ActivityList events = Robolectric.buildActivity(ActivityList.class,
				new Intent(RuntimeEnvironment.getApplication(), ActivityList.class)).setup().get();
		assertTrue(TestBackend.waitFor(() -> events.adapter.getCount() == 3));
		ListView list = events.findViewById(R.id.list_layout);

		row(list, 0).findViewById(R.id.btn_listitem).performClick();
		assertEquals(Active19Home.class.getName(), shadowOf(events).getNextStartedActivity().getComponent().getClassName());
		row(list, 1).findViewById(R.id.btn_listitem).performClick();
		assertEquals(ActivityWardNew.class.getName(), shadowOf(events).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, row(list, 2).findViewById(R.id.btn_listitem).getVisibility());
		row(list, 2).performClick();
		Intent page = shadowOf(events).getNextStartedActivity();
		assertEquals(BaseWebview.class.getName(), page.getComponent().getClassName());
		assertEquals("音乐会员秒杀", page.getStringExtra("title"));
		BaseWebview web = Robolectric.buildActivity(BaseWebview.class, page).setup().get();
		String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("押中转盘停下的水果"));
	}
}
