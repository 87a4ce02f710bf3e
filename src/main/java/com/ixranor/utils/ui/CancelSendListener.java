/*
 * Button listener that dismisses the dialog and posts message 39423 to the handler. Paired with
 * CancelMessageListener, the cancel button and cancelling the dialog reach the handler the same
 * way.
 */
package com.ixranor.utils.ui;

import android.content.DialogInterface;
import android.os.Handler;

/**
 * Cancel button on click listener
 * 
 */
final class CancelSendListener implements DialogInterface.OnClickListener {
	private final Handler handler;

	/**
	 * Constructor
	 */
	CancelSendListener(Handler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		handler.obtainMessage(39423).sendToTarget();
	}

}
