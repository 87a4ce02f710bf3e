/*
 * Pauses the player's video only when the view exists and reports that it can pause; exceptions
 * from pause are caught and logged.
 */
package cn.domob.ui;

import cn.domob.ads.LogTag;

final class PauseRunnable implements Runnable {
	final DialogContentView player;

	PauseRunnable(DialogContentView dialogContentView) {
		player = dialogContentView;
	}

	@Override
	public final void run() {
		if (player.videoView != null && player.videoView.canPause()) {
			try {
				player.videoView.pause();
			} catch (Exception e) {
				LogTag sTag = DialogContentView.logger;
			}
		}
	}
}
