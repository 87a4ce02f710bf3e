/*
 * Stand-in for the JPush Android client (cn.jpush.android.api.JPushInterface), which no public
 * registry serves: there is no push server here, so it only logs the calls.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

	public static void init(Context context) {
		Log.i("JPush", "init " + context.getPackageName());
	}

	public static void resumePush(Context context) {
		Log.i("JPush", "resume " + context.getPackageName());
	}
}
