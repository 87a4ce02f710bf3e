package cn.domob.ui;

import android.content.DialogInterface;

/**
 * Handles user interface actions.
 * 
 * @hide
 */
final class DialogButtonListener implements DialogInterface.OnClickListener {
	
	final DialogContentView owner;

	/** Mandatory constructor, set the reference to outer class */
	DialogButtonListener(DialogContentView dcv) {
		owner = dcv;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// notify the listener
		if (owner.actionListener != null)
			owner.actionListener.onStop();

		owner.closeDialog.dismiss();
		owner.close();
	}

}
