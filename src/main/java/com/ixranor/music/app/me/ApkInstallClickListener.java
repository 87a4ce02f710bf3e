/*
 * Opens the file manager at a downloaded APK's path when the install button is tapped; the
 * activity is reached through the runnable that set up the button.
 */
package com.ixranor.music.app.me;

import android.view.View;

import com.ixranor.utils.ui.UiHelper;

final class ApkInstallClickListener implements View.OnClickListener {
	final ApkInstallCheckRunnable installRunnable;
	private final Object apkPath;

	ApkInstallClickListener(final ApkInstallCheckRunnable runnable, final Object packageName) {
		installRunnable = runnable;
		apkPath = packageName;
	}

	@Override
	public final void onClick(View v) {
		UiHelper.openFileManager(installRunnable.listHolder.adapter.activity, "" + apkPath);
	}
}
