/*
 * Touch listener that returns true for every event, so the row it is attached to absorbs all taps.
 */
package cn.domob.ui;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
	final VideoControls owner;

	ConsumeTouchListener(VideoControls videoControls) {
		owner = videoControls;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// swallow all the motion
		return true;
	}
}
