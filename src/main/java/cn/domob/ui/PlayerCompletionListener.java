/*
 * When playback ends, records completion, reports finish when required and disables the controls.
 * It then closes at once, or closes after the configured wait while the end view and progress bar
 * show, or only shows them.
 */
package cn.domob.ui;

import android.media.MediaPlayer;

import cn.domob.ads.LogTag;

final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
	final DialogContentView player;

	PlayerCompletionListener(DialogContentView dialogContentView) {
		player = dialogContentView;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		{
			LogTag sTag = DialogContentView.logger;
		}
		DialogContentView.onPlayCompleted(player);
		if (DialogContentView.shouldReportFinish(player)) {
			DialogContentView.reportFinish(player);
		}
		player.controls.setEnabled(false);
		if (player.adConfig.hasWaitTime()) {
			// user specified wait time
			long delay = player.adConfig.getWaitTime();
			// A wait of 0 or less closes immediately. A wait of 3000, for example, shows the end
			// view and closes 3000 ms later through closeTask.
			if (delay <= 0L) {
				player.closeVideo();
			} else if (delay > 0L) {
				if (player.hasEndView()) {
					DialogContentView.showEndView(player);
				}
				player.handler.postDelayed(player.closeTask, delay);
				player.controls.showProgressBarIfPresent();
			}
		} else {
			// no wait time specified
			if (player.hasEndView()) {
				DialogContentView.showEndView(player);
			}
			player.controls.showProgressBarIfPresent();
		}
	}
}
