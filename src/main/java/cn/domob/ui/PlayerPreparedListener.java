/*
 * When the media is ready, hides the loading view, seeks to the saved position and caches a
 * positive duration if none was known. The started flag makes onPlayStarted fire only on the first
 * prepare.
 */
package cn.domob.ui;

import android.media.MediaPlayer;

import cn.domob.ads.LogTag;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	final DialogContentView player;

	PlayerPreparedListener(DialogContentView dialogContentView) {
		player = dialogContentView;
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		if (player.videoView != null) {
			{
				LogTag sTag = DialogContentView.logger;
			}
			DialogContentView.hideLoading(player);
			player.videoView.seekTo(player.seekPosition);
			// An existing positive duration is kept; a reported duration of 0 or less is not
			// stored.
			if (player.duration <= 0) {
				int duration = player.videoView.getDuration();
				if (duration > 0) {
					player.duration = duration;
				}
			}
			if (!player.started) {
				{
					LogTag sTag = DialogContentView.logger;
					new StringBuilder("video duration: ").append(player.videoView.getDuration());
				}
				player.started = true;
				DialogContentView.onPlayStarted(player);
			}
		}
	}
}
