/*
 * Negative-button handler for the update dialog built by VersionCheckTask; a click only dismisses
 * the dialog, so no download starts.
 */
package com.ixranor.music.app;

import android.content.DialogInterface;

final class CancelUpdateListener implements DialogInterface.OnClickListener {
	final VersionCheckTask versionTask;

	CancelUpdateListener(VersionCheckTask versionTask) {
		this.versionTask = versionTask;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
