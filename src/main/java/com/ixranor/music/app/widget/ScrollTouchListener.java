/*
 * On a finger lift (action 1, ACTION_UP), saves the scroll position and restarts the 100 ms stop
 * check. Removing the pending check first keeps a single polling chain. Returning false leaves the
 * touch to normal handling.
 */
package com.ixranor.music.app.widget;

import android.view.MotionEvent;
import android.view.View;

final class ScrollTouchListener implements View.OnTouchListener {

	final ScrollViewX scrollView;
	
	ScrollTouchListener(final ScrollViewX sv) {
		super();
		scrollView = sv;
	}
	
	@Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent.getAction() == 1) {
            scrollView.unusedOffset = scrollView.getScrollY();
            scrollView.removeCallbacks(scrollView.scrollCheckRunnable);
            scrollView.postDelayed(scrollView.scrollCheckRunnable, 100);
        }
        return false;
    }
	
}
