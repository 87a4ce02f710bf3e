/*
 * On any message, opens MainGroup in a new task with the zoom transition, stops the loading
 * animation and finishes LoginActivity. The message content is ignored, so every message causes
 * the same redirect.
 */
package com.ixranor.music.app;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * 处理页面跳转
 *
 */
final class LoginRedirectHandler extends Handler {
	final LoginActivity activity;

	LoginRedirectHandler(LoginActivity at) {
		activity = at;
	}

	@Override
	public final void handleMessage(Message message) {
		Intent intent = new Intent(activity.context, MainGroup.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		activity.loadingAnimation.stop();
		activity.finish();
	}
}
