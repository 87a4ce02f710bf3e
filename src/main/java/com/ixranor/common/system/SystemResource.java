package com.ixranor.common.system;

import android.content.Context;

import com.ixranor.a.device.AppEnvironment;

/**
 * 应用的数据目录与 Context（旧接口），由 AppEnvironment 提供
 */
public final class SystemResource {

	public static String getAppDataDirectory() {
		return AppEnvironment.getStorageDir();
	}

	public static Context getApplicationContext() {
		return AppEnvironment.getContext();
	}
}
