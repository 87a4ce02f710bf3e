/*
 * Turns gestures on ImageScrollView into paging. A drag scrolls the view by the finger's distance
 * within its content bounds. A fling faster than the platform minimum stops auto scrolling and
 * moves one page back or forward. A single tap calls the view's click listener.
 */
package com.ixranor.component.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 图片滚动手指轨迹事件监听器
 */
final class ScrollGestureListener implements GestureDetector.OnGestureListener {

	final ImageScrollView scrollView;

	private final Context context;

	ScrollGestureListener(ImageScrollView imageScrollView, Context context) {
		this.scrollView = imageScrollView;
		this.context = context;
	}

	@Override
	public final boolean onDown(MotionEvent motionEvent) {
		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		if (Math.abs(velocityX) > ViewConfiguration.get(context).getScaledMinimumFlingVelocity()) {
			// A positive velocityX is a rightward fling, which moves to the previous page; a
			// negative one moves to the next.
			if (velocityX > 0 && scrollView.currentIndex >= 0) {
				ImageScrollView.stopAutoScroll(scrollView);
				ImageScrollView.moveToPrevious(scrollView);
			} else if (velocityX < 0 && scrollView.currentIndex <= scrollView.getChildCount() - 1) {
				ImageScrollView.stopAutoScroll(scrollView);
				ImageScrollView.moveToNext(scrollView);
			}
		}
		return true;
	}

	@Override
	public final void onLongPress(MotionEvent motionEvent) {
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// A drag scrolls only while the position lies within 0 to width times (pages - 1).
		// Example: 3 pages 480 pixels wide allow 0 to 960.
		if (distanceX > 0 && scrollView.getScrollX() < scrollView.getWidth() * (scrollView.getChildCount() - 1) || distanceX < 0 && scrollView.getScrollX() > 0) {
			scrollView.scrollBy((int) distanceX, 0);
		}
		return true;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
		if (scrollView.clickListener != null) {
			scrollView.clickListener.onClick(scrollView);
		}
		return false;
	}
}
