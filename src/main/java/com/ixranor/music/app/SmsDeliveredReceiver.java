package com.ixranor.music.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class SmsDeliveredReceiver extends BroadcastReceiver {
	final NewWebviewActivity activity;

	SmsDeliveredReceiver(NewWebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context _context, Intent _intent) {
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			Toast.makeText(_context, "信息已送达", Toast.LENGTH_SHORT).show();
			break;
		}
		_context.unregisterReceiver(this);
	}
}
