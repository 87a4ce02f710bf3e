/*
 * Click listener for the dialog's positive button; onClick does nothing, so a click only triggers
 * the dialog's default dismissal.
 */
package cn.domob.ads;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {

	final AlertDialogTask owner;
	
	CancelClickListener(AlertDialogTask task)
	{
		owner = task;
	}
	
	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
	}
	
}
