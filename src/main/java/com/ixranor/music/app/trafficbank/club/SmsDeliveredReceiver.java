/*
 * Receives the delivery report for a sent SMS, shows a toast only when the result code is
 * RESULT_OK, and then unregisters itself.
 */
package com.ixranor.music.app.trafficbank.club;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

/**
 * 发送回执广播接收器
 */
final class SmsDeliveredReceiver extends BroadcastReceiver {
	
	SmsDeliveredReceiver(RequestDonateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("tag", "code:"+getResultCode());
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			Toast.makeText(context, "信息已送达", Toast.LENGTH_SHORT).show();
			break;
		}
		// Unregistering after the first report means each instance handles only one delivery.
		context.unregisterReceiver(this);
	}
	
	final RequestDonateActivity activity;
}
