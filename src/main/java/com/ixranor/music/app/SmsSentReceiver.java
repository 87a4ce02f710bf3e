package com.ixranor.music.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

final class SmsSentReceiver extends BroadcastReceiver {
	final NewWebviewActivity activity;

	SmsSentReceiver(NewWebviewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context _context, Intent _intent) {
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			Toast.makeText(_context, "信息已发送，请稍后留意短信！", Toast.LENGTH_SHORT).show();
			break;
		// 发送短信失败
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			Toast.makeText(_context, "信息发送失败,信息状态(1)", Toast.LENGTH_SHORT).show();
			break;
		// 发送短信失败
		case SmsManager.RESULT_ERROR_RADIO_OFF:
			Toast.makeText(_context, "信息发送失败,信息状态(2)", Toast.LENGTH_SHORT).show();
			break;
		// 发送短信失败
		case SmsManager.RESULT_ERROR_NULL_PDU:
			Toast.makeText(_context, "信息发送失败,信息状态(3)", Toast.LENGTH_SHORT).show();
			break;
		// 发送短信失败
		case SmsManager.RESULT_ERROR_NO_SERVICE:
			Toast.makeText(_context, "信息发送失败,信息状态(4)", Toast.LENGTH_SHORT).show();
			break;
		}
		_context.unregisterReceiver(this);
	}
}
