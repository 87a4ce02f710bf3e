/*
 * Confirm button of a dialog on the list screen. It closes the dialog and starts ScanMusicActivity
 * for a result with request code 1.
 */
package com.ixranor.music.app.player;

import android.content.DialogInterface;
import android.content.Intent;

final class ScanMusicDialogListener implements DialogInterface.OnClickListener {
	final ListMainActivity activity;
	public final void onClick(DialogInterface dialoginterface, int i) {
		dialoginterface.cancel();
		dialoginterface.dismiss();
		Intent intent = new Intent(activity, ScanMusicActivity.class);
		activity.startActivityForResult(intent, 1);
	}

	ScanMusicDialogListener(ListMainActivity activity) {
		this.activity = activity;
	}
}
