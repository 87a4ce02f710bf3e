/*
 * Opens the file manager at the finished APK's path when the status text of a completed row is
 * tapped, as the install button's listener does.
 */
package com.ixranor.music.app.me;

import android.view.View;

import com.ixranor.utils.ui.UiHelper;

final class InstallTextClickListener implements View.OnClickListener {
	final InstallCompleteRunnable completeRunnable;
	private final Object apkPath;

	InstallTextClickListener(final InstallCompleteRunnable runnable, final Object other) {
		completeRunnable = runnable;
		apkPath = other;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.openFileManager(completeRunnable.callback.activity.context, "" + apkPath);
	}
}
