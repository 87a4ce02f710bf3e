/*
 * Stand-in for the brariria ad SDK's log helper (com.brariria.adsdk.util.LogUtil).
 */
package com.brariria.adsdk.util;

import android.util.Log;

public class LogUtil {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static String elapsedSeconds(long start) {
		return String.valueOf((System.currentTimeMillis() - start) / 1000.0);
	}
}
