/*
 * Passes every click on its view to PlayShare.handleClick and keeps no state of its own.
 */
package com.ixranor.music.app;

import android.view.View;

final class PlayShareClickListener implements View.OnClickListener {
	final PlayShare share;

	PlayShareClickListener(PlayShare share) {
		this.share = share;
	}

	@Override
	public final void onClick(View v) {
		share.handleClick();
	}

}
