/*
 * Forwards every touch on the flipper's image to ClassDetailFlipper.onImageTouch.
 */
package com.ixranor.music.app.category;

import android.view.MotionEvent;
import android.view.View;

final class FlipTouchListener implements View.OnTouchListener {
    final ClassDetailFlipper flipper;

    public FlipTouchListener(ClassDetailFlipper flipper) {
        this.flipper = flipper;
    }

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		ClassDetailFlipper.onImageTouch(this.flipper);
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
