/*
 * Listener on the dialog's negative button. When the owning task was built with canCancel true, a
 * click reloads config with the controller's current load listener.
 */
package cn.domob.ads;

import android.content.DialogInterface;

final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {

	final AlertDialogTask owner;
	
	ConfirmClickListener(AlertDialogTask task)
	{
		owner = task;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		if(owner.canCancel)
		{
			// loadConfig still applies its throttle window and ready check, so this can end up
			// doing nothing.
			owner.controller.loadConfig(owner.controller.adListener);
		}
	}
}
