/*
 * Dialog button handler that dismisses the dialog and then passes the owning MainGroup to
 * MainGroup.finishOnDismiss.
 */
package com.ixranor.music.app;

import android.content.DialogInterface;

final class ConfirmDialogListener implements DialogInterface.OnClickListener {
	final MainGroup mainGroup;
	private boolean exitOnDismiss = false;

	public ConfirmDialogListener(MainGroup mainGroup, boolean exit) {
		this.mainGroup = mainGroup;
		this.exitOnDismiss = exit;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MainGroup.finishOnDismiss(mainGroup);

	}
}
