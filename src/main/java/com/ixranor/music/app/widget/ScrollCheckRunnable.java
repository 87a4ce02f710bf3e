/*
 * Polls a ScrollViewX for the end of a scroll. If scrollY equals the value saved in unusedOffset,
 * onScrollStopped runs and polling ends. Otherwise the new position is saved and the check reposts
 * itself 100 ms later. Two samples of 420 signal a stop.
 */
package com.ixranor.music.app.widget;

final class ScrollCheckRunnable implements Runnable {

	final ScrollViewX scrollView;
	
	ScrollCheckRunnable(final ScrollViewX sv) {
		super();
		scrollView = sv;
	}
	
	@Override
    public final void run() {
        final int scrollViewY = scrollView.getScrollY();
        if (scrollView.unusedOffset - scrollViewY == 0) {
            if (scrollView.scrollListener != null) {
                scrollView.scrollListener.onScrollStopped();
            }
        } else {
            if (scrollView.scrollListener != null) {
                final OnScrollStopListener listener = scrollView.scrollListener;
            }
            scrollView.unusedOffset = scrollView.getScrollY();
            scrollView.postDelayed(scrollView.scrollCheckRunnable, 100);
        }
    }
	
}
