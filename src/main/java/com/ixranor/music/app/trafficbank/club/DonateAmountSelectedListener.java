/*
 * Turns the selected spinner item into the donation amount by parsing the item's text as an
 * integer into the activity's selectedFlowIndex, which DonateConfirmListener passes to
 * DonationTask.
 */
package com.ixranor.music.app.trafficbank.club;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * 捐赠流量点击事件监听器
 */
final class DonateAmountSelectedListener implements AdapterView.OnItemSelectedListener {

	DonateAmountSelectedListener(TrafficDonateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String amount = ((TextView) view).getText().toString();
		// For example, an item showing "50" sets selectedFlowIndex to 50.
		activity.selectedFlowIndex = amount==null?0:Integer.parseInt(amount);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

	final TrafficDonateActivity activity;
}
