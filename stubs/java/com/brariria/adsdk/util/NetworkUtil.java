/*
 * Stand-in for the brariria ad SDK's network helper (com.brariria.adsdk.util.NetworkUtil): a proxy
 * is needed on a mobile network whose APN is a WAP gateway.
 */
package com.brariria.adsdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	public static boolean needsProxy(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		String extra = info == null ? null : info.getExtraInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && extra != null
				&& extra.toLowerCase().contains("wap");
	}
}
