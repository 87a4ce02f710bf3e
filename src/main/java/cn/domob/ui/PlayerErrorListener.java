/*
 * On a media error, shows the failure toast on the UI thread, clears started and stops playback.
 * Returning true marks the error as handled, so MediaPlayer does not call onCompletion.
 */
package cn.domob.ui;

import android.app.Activity;
import android.media.MediaPlayer;

import cn.domob.ads.LogTag;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
	final DialogContentView player;

	PlayerErrorListener(DialogContentView dialogContentView) {
		player = dialogContentView;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		LogTag sTag = DialogContentView.logger;
		((Activity) player.context).runOnUiThread(new ErrorToastRunnable(this));
		player.started = false;
		player.stopPlayback();
		return true;
	}
}
