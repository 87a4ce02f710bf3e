/*
 * Starts the login loading animation from the pre-draw callback and returns true so that the frame
 * about to be drawn is not cancelled.
 */
package com.ixranor.music.app;

import android.view.ViewTreeObserver;

/**
 * 绘制前启动“动画”
 *
 */
final class LoginPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final LoginActivity activity;

	LoginPreDrawListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreDraw() {
		activity.loadingAnimation.start();
		return true;
	}
}
