/*
 * Pressing the dialog button this listener is attached to dismisses the dialog and finishes
 * LoginActivity.
 */
package com.ixranor.music.app;

import android.content.DialogInterface;

/**
 * 退出登录，执行finish()
 *
 */
final class LoginExitListener implements DialogInterface.OnClickListener {
	final LoginActivity activity;

	LoginExitListener(LoginActivity at) {
		activity = at;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
