/*
 * Stand-in for the obfuscated umeng analytics entry point (com.umeng.a.a_2) that the app calls
 * beside MobclickAgent: a(ctx) pause, b(ctx) resume, a(ctx, event) and b(ctx, event, label) events.
 * It hands on to the MobclickAgent stand-in.
 */
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class a_2 {

	public static void a(Context context) {
		MobclickAgent.onPause(context);
	}

	public static void b(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void a(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	public static void b(Context context, String eventId, String label) {
		MobclickAgent.onEvent(context, eventId, label);
	}
}
