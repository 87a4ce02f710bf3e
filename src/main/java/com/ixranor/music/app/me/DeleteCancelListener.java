/*
 * Negative-button handler of the delete confirmation dialog built by SystemMsgLongClickListener;
 * it only dismisses the dialog and leaves the message in place.
 */
package com.ixranor.music.app.me;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener
{
	final SystemMsgLongClickListener owner;
	DeleteCancelListener(SystemMsgLongClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
