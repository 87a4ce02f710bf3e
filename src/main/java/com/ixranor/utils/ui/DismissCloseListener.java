/*
 * Click listener that only dismisses its dialog; DialogUtils attaches it to the untitled message
 * dialog's OK button.
 */
package com.ixranor.utils.ui;

import android.content.DialogInterface;

final class DismissCloseListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
