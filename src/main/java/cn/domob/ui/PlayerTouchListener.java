/*
 * Shows the time bar on any touch of the player and returns false, so the event still reaches
 * other handlers; createTimeBar must have run first.
 */
package cn.domob.ui;

import android.view.MotionEvent;
import android.view.View;

final class PlayerTouchListener implements View.OnTouchListener {
	final DialogContentView player;

	PlayerTouchListener(DialogContentView dialogContentView) {
		player = dialogContentView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		player.controls.showProgressBar();
		return false;
	}
}
