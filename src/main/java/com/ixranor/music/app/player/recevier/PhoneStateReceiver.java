/*
 * On each phone-state broadcast, reads the call state and starts the media player service with
 * flag 8 during a call or flag 7 when the phone is idle.
 */
package com.ixranor.music.app.player.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class PhoneStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// 0 is TelephonyManager.CALL_STATE_IDLE; any other value means ringing or off-hook.
		if (telephonyManager.getCallState() != 0) {
			context.startService(new Intent(
					"com.ixranor.music.app.player.service.meidaplayer").putExtra(
					"flag", 8));
		} else if (telephonyManager.getCallState() == 0) {
			context.startService(new Intent(
					"com.ixranor.music.app.player.service.meidaplayer").putExtra(
					"flag", 7));
		}
	}

}
