/*
 * Reports the outcome of sending an SMS as a toast and unregisters itself after the first
 * broadcast.
 */
package com.ixranor.music.app.trafficbank.club;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

/**
 * 短信发送状态广播接收器
 */
final class SmsSentReceiver extends BroadcastReceiver {

	SmsSentReceiver(RequestDonateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The four SmsManager error codes map to status numbers 1 to 4 in the message; any other
		// code shows nothing.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			Toast.makeText(context, "信息已发送", Toast.LENGTH_SHORT).show();  
			break;  
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			Toast.makeText(context, "信息发送失败,信息状态(1)", Toast.LENGTH_SHORT).show();
			break;
		case SmsManager.RESULT_ERROR_RADIO_OFF:
			Toast.makeText(context, "信息发送失败,信息状态(2)", Toast.LENGTH_SHORT).show();
			break;
		case SmsManager.RESULT_ERROR_NULL_PDU:
			Toast.makeText(context, "信息发送失败,信息状态(3)", Toast.LENGTH_SHORT).show();
			break;
		case SmsManager.RESULT_ERROR_NO_SERVICE:
			Toast.makeText(context, "信息发送失败,信息状态(4)", Toast.LENGTH_SHORT).show();
			break;
		}
		// Runs for every result code, including unhandled ones, so a new receiver is needed for
		// each message.
		context.unregisterReceiver(this);
	}
	
	final RequestDonateActivity activity;
}
