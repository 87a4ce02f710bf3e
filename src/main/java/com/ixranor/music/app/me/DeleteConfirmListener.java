/*
 * Positive-button handler of the delete confirmation dialog: it reads the _id of the long-pressed
 * message's JsonMap and starts a DeleteMessageTask on the adapter's MeSystemMsg.
 */
package com.ixranor.music.app.me;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener
{
	final SystemMsgLongClickListener owner;
	DeleteConfirmListener(SystemMsgLongClickListener owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		DeleteMessageTask task = new DeleteMessageTask(owner.adapter.activity, owner.msg.getInt("_id"));
		task.execute(new String[]{""});
	}
}
