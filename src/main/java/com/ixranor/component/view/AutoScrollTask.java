/*
 * Runnable that advances the scroll view one page and then reposts itself on the view's handler
 * after the view's interval.
 */
package com.ixranor.component.view;

/**
 * 页面自动翻页处理程序
 */
final class AutoScrollTask implements Runnable {

	final ImageScrollView scrollView;

	AutoScrollTask(ImageScrollView imageScrollView) {
		this.scrollView = imageScrollView;
	}

	@Override
	public final void run() {
		ImageScrollView.moveToNext(scrollView);
		scrollView.handler.postDelayed(scrollView.autoScrollTask, scrollView.interval);
	}
}
