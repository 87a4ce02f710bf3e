/*
 * Builds and shows a dialog whose message puts the given text into a fixed template. Its two
 * buttons are wired to listeners that read this task's fields. It runs on the UI thread, posted
 * there by showNoVideoDialog.
 */
package cn.domob.ads;

import android.app.AlertDialog;

final class AlertDialogTask implements Runnable
{
	final VideoAdController controller;
	final String message;
	final boolean canCancel;
	
	AlertDialogTask(VideoAdController controller1, String message, boolean canCancel)
	{
		controller = controller1;
		this.message = message;
		this.canCancel = canCancel;
	}

	@Override
	public final void run()
	{
		AlertDialog alert = new AlertDialog.Builder(controller.context)
		    .setMessage(String.format("\u73b0\u5728\u6ca1\u6709\u89c6\u9891\u5566\uff0c\u53bb\u514d\u8d39\u83b7\u53d6\u66f4\u591a%s\uff1f", message))
		    .setNegativeButton("\u786e\u5b9a", new ConfirmClickListener(this))
		    .setPositiveButton("\u53d6\u6d88", new CancelClickListener(this))
		    .show();
		// show() both displays and returns the dialog, so the reference stored on the controller
		// is to a window that is already visible.
		controller.alertDialog = alert;
	}
}
