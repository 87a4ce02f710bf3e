/*
 * Supplies a tab host with three tabs, each a resource-string name paired with an Intent for
 * TrafficStore1Activity, TrafficDonateActivity or TrafficExchangeActivity. loadTabs builds the
 * list of LaunchInfo entries, and the title, view, count and intent overrides all index into that
 * list by position. onCreate calls setupTabs after the base onCreate.
 */
package com.ixranor.music.app.trafficbank.club;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixranor.music.app.trafficbank.club.view.TabHostActivity;
import com.ixranor.music.app.trafficbank.model.LaunchInfo;

import java.util.ArrayList;
import java.util.List;

public class TrafficManageActivity extends TabHostActivity {

	/**
	 * Raw list of LaunchInfo entries; each getter casts its element back to LaunchInfo.
	 */
	private List tabItems;

	@Override
	protected final String getTabTitle(int position) {
		return ((LaunchInfo) this.tabItems.get(position)).getName();
	}

	@Override
	protected final void loadTabs() {
		// tabItems stays null until this runs, so every other override here depends on loadTabs
		// being called first.
		this.tabItems = new ArrayList();
		LaunchInfo storeInfo = new LaunchInfo(getResources().getString(
				2131362135), new Intent(this,
				TrafficStore1Activity.class));
		LaunchInfo donateInfo = new LaunchInfo(getResources().getString(
				2131362172), new Intent(this,
				TrafficDonateActivity.class));
		LaunchInfo exchangeInfo = new LaunchInfo(getResources().getString(
				2131362137), new Intent(this,
				TrafficExchangeActivity.class));
		// The add order sets the positions that getTabTitle, bindTabView and getTabIntent read.
		this.tabItems.add(storeInfo);
		this.tabItems.add(donateInfo);
		this.tabItems.add(exchangeInfo);
	}

	@Override
	protected final void bindTabView(TextView textView, int position) {
		textView.setText(((LaunchInfo) this.tabItems.get(position)).getName());
	}

	@Override
	protected final int getTabCount() {
		// Returns 3 once loadTabs has filled the list.
		return this.tabItems.size();
	}

	@Override
	protected final Intent getTabIntent(int position) {
		return ((LaunchInfo) this.tabItems.get(position)).getIntent();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTabs();
	}
}
