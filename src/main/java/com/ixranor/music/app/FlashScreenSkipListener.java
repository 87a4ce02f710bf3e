/*
 * Handles the skip choice of the splash dialog like the agree listener, but marks the user as type
 * 2 (saved as read_phone 2) and clears AppData.imsiNumber. It then reads the IMSI into channelId,
 * using a fixed fallback id when that is blank, and starts FlashScreenLoginTask.
 */
package com.ixranor.music.app;

import android.content.DialogInterface;

import com.ixranor.a.device.DeviceInfo;
import com.ixranor.a.util.StringUtils;
import com.ixranor.data.AppData;

/**
 * 点击跳过时进行“注册” ---> FlashScreenLoginTask
 *
 */
final class FlashScreenSkipListener implements DialogInterface.OnClickListener {
	final FlashScreen screen;

	FlashScreenSkipListener(FlashScreen activity) {
		screen = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// 注册
		screen.settings.edit().putBoolean("next_yes", screen.nextYes).commit();
		// 读取设备Id
		AppData.userType = 2;
		AppData.imsiNumber = "";
		screen.settings.edit().putInt("read_phone", 2).commit();
		screen.channelId = DeviceInfo.getImsi(screen.getApplicationContext());
		if (StringUtils.isBlank(screen.channelId)) {
			screen.channelId = "460010000000000";
		}
		new FlashScreenLoginTask(screen).execute("");
	}
}
