/*
 * Defines the donation tab host with two tabs, in order: the flow request page and the donation
 * status list. loadTabs fills tabItems with one LaunchInfo per tab, and the title, label, count
 * and Intent overrides read from that list by index, so loadTabs must run before them. Activity
 * results are passed on to the request tab, since that tab starts its friend picker through this
 * activity.
 */
package com.ixranor.music.app.trafficbank.club;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixranor.music.R;
import com.ixranor.music.app.trafficbank.club.view.TabHostActivity;
import com.ixranor.music.app.trafficbank.model.LaunchInfo;

import java.util.ArrayList;
import java.util.List;

public class TrafficDonateManageActivity extends TabHostActivity {

	private List tabItems;
	@Override
	protected final String getTabTitle(int i) {
		return ((LaunchInfo)tabItems.get(i)).getName();
	}
	

	@Override
	protected final void loadTabs() {
		tabItems = new ArrayList();
		// Index 0 must stay the RequestDonateActivity, because onActivityResult casts the first
		// tab's activity to that type.
		LaunchInfo launchInfo = new LaunchInfo(getResources().getString(R.string.trafficdonaterequesttitle), new Intent(this, RequestDonateActivity.class));
		LaunchInfo accountInfo = new LaunchInfo(getResources().getString(R.string.trafficstatustitle), new Intent(this, TrafficDonateStatusListActivity.class));
		
		tabItems.add(launchInfo);
		tabItems.add(accountInfo);
		
	}

	@Override
	protected final void bindTabView(TextView tabLabel, int i) {
		tabLabel.setText(((LaunchInfo)tabItems.get(i)).getName());
	}
	
	@Override
	protected final int getTabCount() {
		return tabItems.size();
	}
	@Override
	protected final Intent getTabIntent(int i) {
		return ((LaunchInfo)tabItems.get(i)).getIntent();
	}
	/** The friend picker started by the request tab (tab 0) answers here: hand it on to that tab. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		((RequestDonateActivity) getLocalActivityManager().getActivity(getTabTitle(0))).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTabs();
	}
}
