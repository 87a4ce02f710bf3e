/*
 * Starts the splash animation from the pre-draw callback and returns true so that the pending
 * frame is still drawn.
 */
package com.ixranor.music.app;

import android.view.ViewTreeObserver;

/**
 * 显示动画的监听类：onPreDraw()
 *
 */
final class FlashScreenPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	final FlashScreen screen;

	FlashScreenPreDrawListener(FlashScreen activity) {
		screen = activity;
	}

	@Override
	public final boolean onPreDraw() {
		// 启动动画
		screen.splashAnimation.start();
		return true;
	}
}
