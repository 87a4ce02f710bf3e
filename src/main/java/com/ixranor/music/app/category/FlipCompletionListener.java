/*
 * On playback completion for pageType 10, with playCount from 1 to 7 and pages set, it either
 * replays the current page or moves to the next one.
 */
package com.ixranor.music.app.category;

import android.media.MediaPlayer;

final class FlipCompletionListener implements MediaPlayer.OnCompletionListener {
	final ClassDetailFlipper flipper;

	FlipCompletionListener(ClassDetailFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public final void onCompletion(MediaPlayer mediaPlayer) {
		if (this.flipper.playCount > 0 && this.flipper.playCount < 8
				&& this.flipper.pages != null
				&& this.flipper.pageType == 10) {
			// Below 2 plays replay the page; from 2 on nextPage advances, and for pageType 10 that
			// also starts playback.
			if (this.flipper.playCount >= 2) {
				this.flipper.pages.nextPage();
			} else {
				this.flipper.playCurrentPage();
			}
		}
	}
}
