/*
 * Pressing the dialog button this listener is attached to dismisses the dialog and finishes the
 * splash activity.
 */
package com.ixranor.music.app;

import android.content.DialogInterface;

/**
 * 退出时监听类：onClick()
 *
 */
final class FlashScreenExitListener implements DialogInterface.OnClickListener {
	final FlashScreen screen;

	FlashScreenExitListener(FlashScreen activity) {
		screen = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		screen.finish();
	}
}
