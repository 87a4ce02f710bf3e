/*
 * Click listener that only dismisses the dialog; DialogUtils attaches it to the member-only
 * dialog's cancel button.
 */
package com.ixranor.utils.ui;

import android.content.DialogInterface;

/**
 * Dismiss alert dialog listener
 * 
 */
final class DismissNegativeListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
