/*
 * When the dialog of a DialogShowTask is dismissed, closes the owning view and then notifies its
 * close listener if one is set.
 */
package cn.domob.ads;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final DialogShowTask dialog;
	
	DialogDismissListener(DialogShowTask dialogshowtask) {
		dialog = dialogshowtask;
	}

	@Override
	public final void onDismiss(DialogInterface dialoginterface) {
		dialog.owner.closeView();
		if (dialog.owner.closeListener != null)
			dialog.owner.closeListener.onClose();
	}
}
