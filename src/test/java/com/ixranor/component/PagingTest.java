package com.ixranor.component;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** ScrollLoadDataActivity asks for the next page only near the end of a full last page. */
@RunWith(RobolectricTestRunner.class)
public class PagingTest {

	public static class Pages extends ScrollLoadDataActivity {
		int requested = 0;

		@Override
		public void loadNextPage() {
			requested++;
		}
	}

	private static ListView listOf(Pages activity, int rows) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < rows; i++) {
			items.add("row " + i);
		}
		ListView list = new ListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
		activity.setContentView(list);
		list.layout(0, 0, 480, 100000);
		return list;
	}

	@Test
	public void aFullPageScrolledToItsEndLoadsTheNextOne() {
		Pages activity = Robolectric.buildActivity(Pages.class).setup().get();
		ListView list = listOf(activity, 30);

		activity.onScrollStateChanged(list, 0);
		assertEquals(1, activity.requested);
		assertEquals(30, activity.offset);

		// 30 rows are not a full second page: no more requests
		activity.onScrollStateChanged(list, 0);
		assertEquals(1, activity.requested);

		activity.loading = true;
		activity.offset = 0;
		activity.onScrollStateChanged(list, 0);
		assertEquals(1, activity.requested);
	}
}
