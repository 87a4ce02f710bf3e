package com.ixranor.music.app.player.service;

import android.content.Intent;
import android.media.MediaPlayer;

import com.ixranor.a.util.StringUtils;
import com.ixranor.task.ItemUpdateTask;

/**
 * Runs when a song finishes playing normally.
 */
final class CompletionListener implements MediaPlayer.OnCompletionListener {

	final MediaPlayerService service;

	CompletionListener(MediaPlayerService service) {
		this.service = service;
	}

	// 播放歌曲完毕
	@Override
	public final void onCompletion(MediaPlayer mediaplayer) {
		// The update task runs only for songs that have a path to play (a local file or a URL).
		if (this.service.currentSong != null
				&& !StringUtils.isBlank(this.service.currentSong.getPath())) {
			new ItemUpdateTask(this.service.currentSong.getId()).execute(new String[] { "" });
		}
		// 结束播放线程的循环
		this.service.completionEnabled = false;
		// Clearing the flag ends the progress loop in PlaybackRunnable, and the state is set
		// before flag 3 is broadcast, so receivers see the updated state.
		this.service.playerState = 2;
		MediaPlayerService.playNextOnCompletion(this.service);
		this.service
				.sendBroadcast(new Intent("com.ixranor.music.app.player.brocast")
						.putExtra("flag", 3));
	}
}
