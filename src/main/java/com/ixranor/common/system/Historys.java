package com.ixranor.common.system;

import android.app.Activity;

import com.ixranor.a.device.ActivityStack;

/**
 * 打开过的页面（旧接口），记录在 ActivityStack 中
 */
public final class Historys {

	public static void put(Activity activity) {
		ActivityStack.addActivity(activity);
	}
}
