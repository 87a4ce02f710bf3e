/*
 * Switches between the two tabs of the list screen when either tab button is pressed. The old
 * tab's button is reset to background 2130838170 and onTabLeave runs for it, currentTab is
 * updated, and a PlayTask is started with a tab-specific argument. The new button then gets
 * background 2130838171 and its page is shown.
 */
package com.ixranor.music.app.player;

import android.view.View;

import com.ixranor.music.R;
import com.ixranor.task.PlayTask;

final class ListTabClickListener implements View.OnClickListener{
	final ListMainActivity activity;
	public final void onClick(View view){
		switch (view.getId()) {
			case R.id.atribute_fl_btn:
				if(activity.currentTab != 0){
					activity.tabButtons[activity.currentTab].setBackgroundResource(2130838170);
					activity.tabButtons[activity.currentTab].setSelected(true);
					ListMainActivity.onTabLeave(activity, activity.currentTab);
					activity.currentTab = 0;
					new PlayTask().execute(new Integer[]{17});
				} else {
					// Pressing the tab that is already current returns early, so nothing is
					// redrawn or restarted.
					return;
				}
				break;
			case R.id.atribute_cl_btn:
				if(activity.currentTab != 1){
					activity.tabButtons[activity.currentTab].setBackgroundResource(2130838170);
					ListMainActivity.onTabLeave(activity, activity.currentTab);
					activity.currentTab = 1;
					new PlayTask().execute(new Integer[]{25});
				} else {
					return;
				}
				break;
			default:
				break;
		}

		// Reached after a tab switch or for any other view id. In the latter case it only
		// re-applies the current tab's background and page.
		activity.tabButtons[activity.currentTab].setBackgroundResource(2130838171);
		activity.tabPager.showTab(activity.currentTab);
	}
	 ListTabClickListener(ListMainActivity activity){
		this.activity = activity;
	}
}
