/*
 * Confirm-button handler for the donation dialog: it records the device identity as the user's
 * number and shows it, then starts a DonationTask for the chosen amount.
 */
package com.ixranor.music.app.trafficbank.club;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.ixranor.data.AppData;

/**
 * 捐赠确认点击监听器
 */
final class DonateConfirmListener implements DialogInterface.OnClickListener {
	private final String defaultPhone;

	DonateConfirmListener(TrafficDonateActivity activity, String defaultPhone) {
		this.activity = activity;
		this.defaultPhone = defaultPhone;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SharedPreferences sp = activity.getSharedPreferences("musicsetting", Context.MODE_PRIVATE);
		AppData.userType = 1;
		AppData.imsiNumber = AppData.deviceId;
		// read_phone is written as 1 into the private musicsetting preferences; commit writes
		// synchronously on the UI thread.
		sp.edit().putInt("read_phone", 1).commit();
		activity.phoneLabel.setText(AppData.imsiNumber);
		// The target defaults to the number given at construction; shareType 2 replaces it with
		// the device identity and locks the field, unless that identity is null.
		String toImsidn = defaultPhone;
		if (activity.shareType == 2) {
			if (AppData.imsiNumber != null) {
				activity.targetPhoneEdit.setEnabled(false);
				activity.targetPhoneEdit.setText(AppData.imsiNumber);
				toImsidn = AppData.imsiNumber;
			}
		}
		// The amount sent is selectedFlowIndex, as last set by DonateAmountSelectedListener.
		new DonationTask(activity, activity.getParent(), activity.selectedFlowIndex, toImsidn, activity.shareType).execute("");
	}

	final TrafficDonateActivity activity;
}
