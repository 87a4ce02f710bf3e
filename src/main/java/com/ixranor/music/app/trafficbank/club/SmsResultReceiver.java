/*
 * One-shot receiver for the sent status of an outgoing SMS that tells the user whether the message
 * went out. It unregisters itself after the first broadcast, so each send needs a new
 * registration.
 */
package com.ixranor.music.app.trafficbank.club;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

final class SmsResultReceiver extends BroadcastReceiver {

	final TrafficStore1Activity activity;

	SmsResultReceiver(TrafficStore1Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The four listed SmsManager errors all show the same failure toast with the numeric code.
		// Any other code shows nothing, but the receiver still unregisters.
		int rsltcode = this.getResultCode();
		switch (rsltcode) {
		case Activity.RESULT_OK:
			Toast.makeText(context, "信息已发送，流量查询情况请稍后留意短信！", 0).show();
			break;
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			Toast.makeText(context, "信息发送失败,信息状态(" + rsltcode + ")", 0)
					.show();
			break;
		case SmsManager.RESULT_ERROR_RADIO_OFF:
			Toast.makeText(context, "信息发送失败,信息状态(" + rsltcode + ")", 0)
					.show();
			break;
		case SmsManager.RESULT_ERROR_NULL_PDU:
			Toast.makeText(context, "信息发送失败,信息状态(" + rsltcode + ")", 0)
					.show();
			break;
		case SmsManager.RESULT_ERROR_NO_SERVICE:
			Toast.makeText(context, "信息发送失败,信息状态(" + rsltcode + ")", 0)
					.show();
			break;
		}
		context.unregisterReceiver(this);
	}
}
