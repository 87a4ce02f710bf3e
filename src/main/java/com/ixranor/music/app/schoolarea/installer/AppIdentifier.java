package com.ixranor.music.app.schoolarea.installer;

import android.app.Activity;
import android.content.Context;

import com.ixranor.a.device.ApnManager;

/**
 * <h2>应用标识生成器</h2>
 * <p>
 * 根据上下文获取当前应用的标识
 * </p>
 */
public final class AppIdentifier {
	/**
	 * <p>
	 * 根据上下文获取当前应用的标识
	 * </p>
	 * @param context	上下文，须为Activity
	 * @return String 当前应用标识
	 */
    public static String getAppId(Context context) {
      return new ApnManager().getNetworkType(((Activity)context).getApplicationContext());
    }
}
