/*
 * Handles the agree button of the splash dialog. It saves the check box choice as next_yes and
 * marks the user as type 1, stored as read_phone. It then reads the device IMSI into channelId,
 * using a fixed fallback id when that is blank, and starts FlashScreenLoginTask.
 */
package com.ixranor.music.app;

import android.content.DialogInterface;

import com.ixranor.a.device.DeviceInfo;
import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;

/**
 * 点击同意时进行“注册” ---> FlashScreenLoginTask
 *
 */
final class FlashScreenAgreeListener implements DialogInterface.OnClickListener {
	final FlashScreen screen;

	FlashScreenAgreeListener(FlashScreen activity) {
		screen = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 注册
		screen.settings.edit().putBoolean("next_yes", screen.nextYes).commit();
		// 读取设备Id
		AppData.userType = 1;
		screen.settings.edit().putInt("read_phone", 1).commit();
		screen.channelId = DeviceInfo.getImsi(screen.getApplicationContext());
		if (StringUtils.isBlank(screen.channelId)) {
			screen.channelId = "460010000000000";
		}
		new FlashScreenLoginTask(screen).execute("");
	}
}
