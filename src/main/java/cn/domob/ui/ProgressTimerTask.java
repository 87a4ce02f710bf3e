/*
 * Periodic task that turns the playing video's position into a whole-second remaining tip and a
 * percentage for the bar. When the video view is gone, it cancels and clears its own timer.
 */
package cn.domob.ui;

import java.util.TimerTask;

import cn.domob.ads.LogTag;

final class ProgressTimerTask extends TimerTask {
	final DialogContentView player;

	ProgressTimerTask(DialogContentView dialogContentView) {
		player = dialogContentView;
	}

	@Override
	public final void run() {
		try {
			if (player.videoView != null) {
				if (player.isPlaying()) {
					int duration = player.videoView.getDuration();
					int position = player.getCurrentPosition();
					// For example, duration 30000 and position 15000 give 15 seconds left and 50
					// percent.
					int remainedTime = (duration - position) / 1000;
					player.controls.updateTip(remainedTime);
					if (position == duration) {
						player.controls.updateProgress(100);
					} else {
						int sPercentage = position * 100 / duration;
						player.controls.updateProgress(sPercentage);
					}
				}
			} else {
				player.progressTimer.cancel();
				DialogContentView.clearProgressTimer(player);
			}
		} catch (Exception e) {
			// Catching here keeps an exception from ending the Timer's thread.
			LogTag sTag = DialogContentView.logger;
		}
	}
}
