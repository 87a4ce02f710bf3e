/*
 * Callback that ScrollCheckRunnable invokes once a scroll position stops changing.
 */
package com.ixranor.music.app.widget;

public interface OnScrollStopListener {
	
	void onScrollStopped();
	
}
