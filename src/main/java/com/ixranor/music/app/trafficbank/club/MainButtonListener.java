/*
 * Routes clicks on the main screen's two tab buttons to TrafficBankMainActivity.switchTab by
 * comparing view identity; any other view is ignored.
 */
package com.ixranor.music.app.trafficbank.club;

import android.view.View;

/**
 * 主界面下面两个按钮的点击事件监听
 */
final class MainButtonListener implements View.OnClickListener{
	
	MainButtonListener(TrafficBankMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (v == activity.trafficTabButton) {
			// Each tab passes a tag string together with the activity class to show.
			activity.switchTab("trafficmanage", TrafficManageActivity.class);
		} else if (v == activity.accountTabButton) {
			activity.switchTab("accountmanage", AccountManageActivity.class);
		}
	}
	
	final TrafficBankMainActivity activity;
}
