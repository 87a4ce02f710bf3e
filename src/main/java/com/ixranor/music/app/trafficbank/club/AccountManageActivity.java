/*
 * Defines the account management tab host with three tabs, in order: the account data query, the
 * monthly bill and the donation history. loadTabs fills tabItems with one LaunchInfo per tab, and
 * the title, label, count and Intent overrides read from that list by tab index. tabItems is null
 * until loadTabs runs, so loadTabs must be called before any of them. onCreate hands control to
 * setupTabs of the base class.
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

/**
 * 账单管理
 * */
public class AccountManageActivity extends TabHostActivity {

	private List tabItems;
	@Override
	protected final String getTabTitle(int i) {
		return ((LaunchInfo)tabItems.get(i)).getName();
	}
	

	@Override
	protected final void loadTabs() {
		tabItems = new ArrayList();
		LaunchInfo launchInfo = new LaunchInfo(getResources().getString(R.string.trafficbankaccountdatatitle), new Intent(this, AccountDataManageActivity.class));
		LaunchInfo monthBillInfo = new LaunchInfo(getResources().getString(R.string.title_monthbill), new Intent(this, AccountManageMonthbillActivity.class));
		LaunchInfo giftInfo = new LaunchInfo(getResources().getString(R.string.trafficdonatestatustitle), new Intent(this, TrafficDonateHistoryActivity.class));
		
		tabItems.add(launchInfo);
		tabItems.add(monthBillInfo);
		tabItems.add(giftInfo);
		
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
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTabs();
	}
}
