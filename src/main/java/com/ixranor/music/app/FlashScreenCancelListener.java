/*
 * Cancelling the dialog dismisses it and also finishes the splash activity, for example when the
 * back key closes the dialog.
 */
package com.ixranor.music.app;

import android.content.DialogInterface;

/**
 * 取消时监听类：onCancel() ----> screen.finish()
 *
 */
final class FlashScreenCancelListener implements DialogInterface.OnCancelListener {
	final FlashScreen screen;

	FlashScreenCancelListener(FlashScreen activity) {
		screen = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		screen.finish();
	}
}
