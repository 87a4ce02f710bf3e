/*
 * Makes a button visible; createSkipButton posts it so that a skip button created invisible
 * appears on a later handler pass.
 */
package cn.domob.ui;

import android.view.View;
import android.widget.ImageButton;

final class DelayedShowRunnable implements Runnable {
	final VideoControls owner;
	final ImageButton button;

	DelayedShowRunnable(VideoControls videoControls, ImageButton button) {
		owner = videoControls;
		this.button = button;
	}

	@Override
	public final void run() {
		button.setVisibility(View.VISIBLE);
	}
}
