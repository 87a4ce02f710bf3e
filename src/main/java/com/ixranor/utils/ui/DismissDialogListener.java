/*
 * Click listener that only dismisses the dialog; DialogUtils attaches it to the titled message
 * dialog's OK button.
 */
package com.ixranor.utils.ui;

import android.content.DialogInterface;

/**
 * Dismiss dialog listener
 * 
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
