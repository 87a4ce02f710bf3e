package com.ixranor.common.system;

import android.content.Context;

import com.ixranor.a.device.DeviceInfo;

/**
 * 设备信息（旧接口），由 DeviceInfo 读取
 */
public final class AndroidDevice {

	public static String getIMEI(Context context) {
		return DeviceInfo.getImei(context);
	}

	public static String getIMSI(Context context) {
		return DeviceInfo.getImsi(context);
	}
}
