/*
 * Touch listener that returns true for every event. The view it is attached to therefore consumes
 * all touches itself instead of letting them reach its own touch handling.
 */
package com.ixranor.utils.ui;

import android.view.MotionEvent;
import android.view.View;

import com.ixranor.music.app.player.custom.FlingGalleryView;

/**
 * Consume touch listener
 * 
 */
final class ConsumeTouchListener implements View.OnTouchListener {
	final FlingGalleryView gallery;

	/**
	 * Constructor
	 */
	ConsumeTouchListener(FlingGalleryView gallery) {
		this.gallery = gallery;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
