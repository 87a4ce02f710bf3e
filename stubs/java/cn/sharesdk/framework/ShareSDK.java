// Stand-in for ShareSDK (MobTech) cn.sharesdk.framework.ShareSDK: only the members the app calls.
// The real SDK is not on the classpath; this one keeps no state and talks to no server.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/** Nothing to set up: sharing goes through the system chooser (see OnekeyShare). */
	public static void initSDK(Context context) {
	}

	/** Nothing to release. */
	public static void stopSDK(Context context) {
	}
}
