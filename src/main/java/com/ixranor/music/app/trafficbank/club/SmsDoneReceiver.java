/*
 * One-shot receiver for an SMS result broadcast. It reads the result code but does not act on it,
 * and it unregisters itself through the receiving context after the first broadcast.
 */
package com.ixranor.music.app.trafficbank.club;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SmsDoneReceiver extends BroadcastReceiver {

	final TrafficStore1Activity activity;

	SmsDoneReceiver(TrafficStore1Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		switch (this.getResultCode()) {
		case Activity.RESULT_OK:
			break;
		}
		context.unregisterReceiver(this);
	}
}
