/*
 * Opens the file manager at the finished APK's path when the install button set by
 * InstallCompleteRunnable is tapped.
 */
package com.ixranor.music.app.me;

import android.view.View;

import com.ixranor.utils.ui.UiHelper;

final class InstallButtonClickListener implements View.OnClickListener {
	final InstallCompleteRunnable completeRunnable;
	private final Object apkPath;

	InstallButtonClickListener(final InstallCompleteRunnable runnable, final Object other) {
		completeRunnable = runnable;
		apkPath = other;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.openFileManager(completeRunnable.callback.activity.context, "" + apkPath);
	}
}
