/*
 * Dialog button listener that dismisses the dialog whichever button was pressed.
 */
package com.ixranor.component.dialog;

import android.content.DialogInterface;

/**
 * 关闭dialog点击事件
 * 
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
