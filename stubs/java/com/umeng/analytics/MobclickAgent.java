/*
 * Stand-in for the umeng analytics SDK (com.umeng.analytics.MobclickAgent), which no public
 * registry serves: it logs the events the app reports and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId) {
		Log.i("MobclickAgent", "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		onEvent(context, eventId + ":" + label);
	}

	public static void onPause(Context context) {
		Log.i("MobclickAgent", "pause " + context.getClass().getSimpleName());
	}

	public static void onResume(Context context) {
		Log.i("MobclickAgent", "resume " + context.getClass().getSimpleName());
	}
}
