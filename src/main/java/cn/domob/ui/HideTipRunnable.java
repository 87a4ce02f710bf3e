/*
 * Hides the remaining-time tip with GONE, so it no longer takes layout space.
 */
package cn.domob.ui;

import android.view.View;

final class HideTipRunnable implements Runnable {
	final VideoControls owner;

	HideTipRunnable(VideoControls videoControls) {
		owner = videoControls;
	}

	@Override
	public final void run() {
		// now hide the tip view
		owner.tipView.setVisibility(View.GONE);
	}
}
