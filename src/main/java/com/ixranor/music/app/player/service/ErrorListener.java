/*
 * On any MediaPlayer error, moves to the next track if the service still holds a player; returning
 * true marks the error handled, so no completion callback follows.
 */
package com.ixranor.music.app.player.service;

import android.media.MediaPlayer;

final class ErrorListener implements MediaPlayer.OnErrorListener {

	final MediaPlayerService service;

	ErrorListener(MediaPlayerService service) {
		this.service = service;
	}

	@Override
	public final boolean onError(MediaPlayer mediaplayer, int what, int extra) {
		if (this.service.mediaPlayer != null) {
			MediaPlayerService.playNextOnCompletion(this.service);
		}
		return true;
	}
}
