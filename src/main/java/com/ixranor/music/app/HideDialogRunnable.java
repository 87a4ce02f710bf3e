/*
 * Posted work that passes the activity's customHelper to UiHelper.releasePlayer; it holds no state
 * besides the activity.
 */
package com.ixranor.music.app;

import com.ixranor.utils.ui.UiHelper;

final class HideDialogRunnable implements Runnable {
	final DomobOfferWallActivity activity;

	HideDialogRunnable(DomobOfferWallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		UiHelper.releasePlayer(activity.customHelper);
	}
}
