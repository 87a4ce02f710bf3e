/*
 * Keeps the tab buttons in step with a tab chosen elsewhere. The old current button gets
 * background 2130838170, currentTab becomes the chosen index, and the new button gets 2130838171
 * and is marked selected. The index must be valid for tabButtons.
 */
package com.ixranor.music.app.player;

import com.ixranor.music.app.player.custom.OnTabSelectedListener;

final class TabSelectListener implements OnTabSelectedListener{
	
	@Override
	public final void onTabSelected(int i) {
		activity.tabButtons[activity.currentTab].setBackgroundResource(2130838170);
		activity.currentTab = i;
		activity.tabButtons[activity.currentTab].setBackgroundResource(2130838171);
		activity.tabButtons[activity.currentTab].setSelected(true);
	}
	
	final ListMainActivity activity;
	TabSelectListener(ListMainActivity activity){
		this.activity = activity;
	}

}
