/*
 * Confirm listener for the profile dialog. It dismisses the dialog, sets userType to 1 and copies
 * the device id into imsiNumber. It then saves read_phone=1 in the musicsetting preferences and
 * posts message 1, carrying the device id, to the handler.
 */
package com.ixranor.utils.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;

import com.ixranor.data.AppData;

final class ReadPhoneConfirmListener implements DialogInterface.OnClickListener {
	private final Context context;
	private final Handler handler;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the context to read the preferences from
	 * @param handler
	 *            the handler instance
	 */
	ReadPhoneConfirmListener(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SharedPreferences pref = context.getSharedPreferences("musicsetting", 0);

		AppData.userType = 1;
		AppData.imsiNumber = AppData.deviceId;
		// commit() writes synchronously, so the preference is stored before the handler is
		// notified.
		pref.edit().putInt("read_phone", 1).commit();
		handler.obtainMessage(1, AppData.deviceId).sendToTarget();
	}

}
