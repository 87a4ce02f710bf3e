package com.ixranor.common.system;

import android.content.Context;

import com.ixranor.a.device.ApnManager;

/**
 * 上网方式（旧接口），由 ApnManager 判断
 */
public final class ApnUtils {

	/** wifi 或接入点名称(小写)，读不到时为 "" */
	public String getDefaultNetType(Context context) {
		String type = new ApnManager().getNetworkType(context);
		return type == null ? "" : type;
	}
}
