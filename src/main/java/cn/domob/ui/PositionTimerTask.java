/*
 * Timer task that checks the play position. It reports the minimum play time once reached, reports
 * each queued tracking timestamp at or before the position, and cancels the track timer once both
 * are done.
 */
package cn.domob.ui;

import java.util.ArrayList;
import java.util.TimerTask;

final class PositionTimerTask extends TimerTask {
	final DialogContentView player;
	final ArrayList timestamps;

	PositionTimerTask(DialogContentView dialogContentView,
			ArrayList arraylist) {
		player = dialogContentView;
		timestamps = arraylist;
	}

	@Override
	public final void run() {
		if (player.videoView != null && player.trackInfo != null) {
			int position = player.getCurrentPosition();
			// 是否设置了最短访问时间
			if (player.minPlayTime > 0 && !player.minPlayTimeReached) {
				// minimum time not reached before, check it now
				if (position >= player.minPlayTime) {
					DialogContentView.reportMinPlayTime(player, position);
					DialogContentView.markMinPlayTimeReached(player);
				}
			}

			// The loop stops at the first future timestamp, so the list must be in ascending
			// order. For position 5000 and [3000, 5000, 8000], two timestamps are reported and
			// 8000 waits.
			while (timestamps.size() > 0) {
				long timestamp = ((Long) timestamps.get(0)).longValue();
				if (timestamp <= position) {
					// submit track
					DialogContentView.reportTrack(player, (Long) timestamps.get(0));
					timestamps.remove(0);
				} else {
					break;
				}
			}

			// With no minimum play time set, an empty list alone ends the timer.
			if ((player.minPlayTimeReached || player.minPlayTime <= 0) && timestamps.size() == 0) {
				// all timestamps handled, cancel the timer
				player.trackTimer.cancel();
			}
		}
	}
}
