/*
 * Stand-in for the brariria ad SDK's obfuscated session object (com.brariria.adsdk.a_2):
 * a(context) gives the SDK's instance and b() ends its session when the app quits.
 */
package com.brariria.adsdk;

import android.content.Context;
import android.util.Log;

public class a_2 {

	private static a_2 instance;
	private boolean open = true;

	public static synchronized a_2 a(Context context) {
		if (instance == null || !instance.open) {
			instance = new a_2();
		}
		return instance;
	}

	public void b() {
		open = false;
		Log.i("adsdk", "session closed");
	}
}
