/*
 * Pre-draw listener that starts its LoadingView's frame animation before each draw and returns
 * true so drawing proceeds.
 */
package com.ixranor.component.view;

import android.view.ViewTreeObserver;

final class ActivityLoadingStarter implements ViewTreeObserver.OnPreDrawListener {

	final LoadingView loadingView;

	ActivityLoadingStarter(LoadingView loadingView) {
		this.loadingView = loadingView;
	}

	@Override
	public final boolean onPreDraw() {
		loadingView.animation.start();
		return true;
	}
}
