/*
 * Sets a button's background on the handler thread. It is skipped when the button or the drawable
 * is null, and loadAssetDrawable returns null for a missing or unreadable asset.
 */
package cn.domob.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

final class SetButtonBackgroundRunnable implements Runnable {
	final Drawable image;
	final ImageButton button;
	final VideoControls owner;

	SetButtonBackgroundRunnable(VideoControls videoControls,
			ImageButton button, Drawable image) {
		owner = videoControls;
		this.button = button;
		this.image = image;
	}

	@Override
	public final void run() {
		if (button != null && image != null) {
			button.setBackgroundDrawable(image);
		}
	}
}
