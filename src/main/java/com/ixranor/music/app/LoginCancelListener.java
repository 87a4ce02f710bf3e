/*
 * Cancelling the dialog dismisses it and also finishes LoginActivity, so the login screen does not
 * stay open behind it.
 */
package com.ixranor.music.app;

import android.content.DialogInterface;

/** 取消登录，执行finish() */
final class LoginCancelListener implements DialogInterface.OnCancelListener {
	final LoginActivity activity;

	LoginCancelListener(LoginActivity at) {
		activity = at;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		activity.finish();
	}
}
