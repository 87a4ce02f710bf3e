/*
 * Relays MediaPlayer buffering progress from the service's player as a broadcast with flag 4 and
 * the buffered percent, sent through the service context.
 */
package com.ixranor.music.app.player.service;

import android.content.Intent;
import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	final MediaPlayerService service;

	BufferingListener(MediaPlayerService service) {
		this.service = service;
	}

	@Override
	public final void onBufferingUpdate(MediaPlayer mediaplayer, int percent) {
		this.service.sendBroadcast(new Intent(
				"com.ixranor.music.app.player.brocast")
				.putExtra("flag", 4)
				.putExtra("percent", percent));
	}

}
