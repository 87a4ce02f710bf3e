/*
 * Confirm-button handler for the traffic-to-coin exchange dialog. It closes the dialog and records
 * in AppData and in the private "musicsetting" preferences that phone reading is allowed. It then
 * starts an ExchangeTask with the flow and gold coin amounts given at construction.
 */
package com.ixranor.music.app.trafficbank.club;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.ixranor.data.AppData;

/**
 * 确定按钮监听
 * 
 */
final class ExchangeConfirmListener implements DialogInterface.OnClickListener {

	final TrafficExchangeActivity activity;
	private final int flow;
	private final int goldCoin;

	ExchangeConfirmListener(TrafficExchangeActivity activity, int flow,
			int goldCoin) {
		this.activity = activity;
		this.flow = flow;
		this.goldCoin = goldCoin;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		SharedPreferences preferences = activity.getSharedPreferences(
				"musicsetting", 0);
		AppData.userType = 1;
		AppData.imsiNumber = AppData.deviceId;
		preferences.edit().putInt("read_phone", 1).commit();
		// The parent activity is passed as the context, so the task's progress dialog and toasts
		// attach to it.
		new ExchangeTask(activity, activity.getParent(), flow, goldCoin)
				.execute(new String[] { "" });
	}
}
