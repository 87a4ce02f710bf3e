/*
 * Dialog button handler that reports a skip to the listener, dismisses the dialog, then finishes
 * playback, in that order.
 */
package cn.domob.ui;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {
	final DialogContentView player;

	DialogClickListener(DialogContentView dialogContentView) {
		player = dialogContentView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (player.listener != null) {
			player.listener.onSkip();
		}
		player.dialog.dismiss();
		player.finishPlayback();
	}
}
